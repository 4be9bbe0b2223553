/*
 * Renders the form for creating or editing a dose schedule: a peptide picker, a read-only dose, a
 * time, and a frequency whose extra inputs depend on the chosen repeat mode. The form reads its
 * values from the view model's state flow and sends each edit to a matching update method. The
 * composables keep no form data of their own apart from the delete dialog's visibility. Whether
 * the state carries an id decides the mode: with an id, a Delete button appears and the save label
 * changes. DailyInput, DaysInput with its CircleDayIndicator toggles, and IntervalInput are
 * stateless pieces that receive values and callbacks from the screen.
 */
package com.galdedex.feature.schedule_create

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.R
import com.galdedex.component.BackButton
import com.galdedex.component.Container
import com.galdedex.component.CustomDatePicker
import com.galdedex.component.CustomDialog
import com.galdedex.component.CustomDropdown
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomHorizontalDivider
import com.galdedex.component.CustomTextField
import com.galdedex.component.CustomTimePicker
import com.galdedex.data.model.RepeatMode
import com.galdedex.other.AppPreview
import com.galdedex.other.dualThemeColor
import com.galdedex.other.receiver.AlarmReceiver
import com.galdedex.other.theme.gray181C13
import com.galdedex.other.theme.gray2D312A
import com.galdedex.other.theme.gray8B8D89
import com.galdedex.other.theme.grayBCC8DC
import com.galdedex.other.theme.grayE7EDF8
import com.galdedex.other.theme.green2A6D08
import com.galdedex.other.theme.green3A4829
import com.galdedex.other.theme.greenD2E6BB
import com.galdedex.other.theme.greenE1FCAB
import com.galdedex.other.theme.greenF2FDD4
import java.time.LocalDate
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Every screen action goes through the view model. The only alarm work done here directly is
 * cancelling on delete; saving is handed to saveScheduleAndSetAlarm.
 */
@SuppressLint("ScheduleExactAlarm")
@Composable
fun CreateScheduleScreen(
    back: () -> Unit,
    returnMessage: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CreateScheduleViewModel = koinViewModel<CreateScheduleViewModel>(),
) {
    // The State holder is kept as well as its delegated value so it can be handed to
    // saveScheduleAndSetAlarm, which can then read whatever value the state holds when it runs
    // rather than a copy taken at click time.
    val stateHolder = viewModel.state.collectAsState()
    val state by stateHolder
    // Needed for building the alarm PendingIntent, looking up AlarmManager, and as an argument to
    // the save routine.
    val context = LocalContext.current
    // This scope is cancelled when the screen leaves composition, so a save still running at that
    // point is cancelled with it.
    val scope = rememberCoroutineScope()
    // Dialog visibility is local UI state: the Delete button sets it, and dismiss, cancel and
    // confirm each clear it.
    var showDeleteDialog: Boolean by remember { mutableStateOf(false) }

    // The dialog is always composed; the show flag alone decides whether it is visible.
    CustomDialog(
        show = showDeleteDialog,
        onDismiss = { showDeleteDialog = false },
        title = "Are you sure you want to\nremove this Item?",
        message = "This item will be permanently removed.",
        onConfirm = {
            val id = state.id
            if (id != null) {
                // Removal and alarm cancelling only happen when the state has an id. With no id
                // the confirm handler still calls back() and closes the dialog.
                viewModel.remove(id)

                // Cancel the alarm registered for this schedule
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    id.toInt() + 2000,
                    Intent(context, AlarmReceiver::class.java),
                    PendingIntent.FLAG_MUTABLE
                )
                // AlarmManager.cancel only finds an alarm whose PendingIntent matches this one:
                // the same request code and an equal intent aimed at AlarmReceiver. The request
                // code is the id plus 2000, so id 7 gives 2007. Wherever the alarm is set, it has
                // to use the same offset, or this call cancels nothing.
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(pendingIntent)
            }

            back()
            showDeleteDialog = false
        },
        onCancel = { showDeleteDialog = false },
        icon = R.drawable.trash
    )

    Container {
        // The whole form scrolls vertically, so the field cards and the buttons at the bottom stay
        // reachable on short screens.
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(vertical = 24.dp, horizontal = 16.dp)
        ) {

            BackButton(back)

            Spacer(modifier = Modifier.height(24.dp))

            // Each field card shares one layout: a label weighted to take whatever width is left,
            // and a control sized to 61 percent of the row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(20.dp))
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The label is measured after the fixed-fraction control because it is weighted.
                // On a 300 dp wide row the control gets about 183 dp, and the label gets the rest
                // minus the 12 dp gap.
                Text(
                    modifier = Modifier.weight(1f),
                    text = "Peptide",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 18.sp
                )

                // The options are the three peptide lists joined in the order shown. The joined
                // list is rebuilt only when one of the three list sizes changes, not on every
                // recomposition.
                CustomDropdown(
                    data = remember(
                        state.peptideList.size,
                        state.blendPeptideList.size,
                        state.reconPeptideList.size
                    ) { state.peptideList + state.blendPeptideList + state.reconPeptideList },
                    select = viewModel::updateSelectedPeptide,
                    selected = state.selectedPeptide,
                    modifier = Modifier.fillMaxWidth(fraction = 0.61f),
                    hint = "Select Peptide",
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(20.dp))
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = "Dose",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 18.sp
                )

                // Dose is display-only: the field is disabled and its change handler ignores
                // input, so doseAmount changes only through the view model's state.
                CustomTextField(
                    value = state.doseAmount,
                    onTextChanged = {},
                    modifier = Modifier.fillMaxWidth(fraction = 0.61f),
                    singleLine = true,
                    enabled = false,
                    suffix = "ml",
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(20.dp))
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = "Time",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 18.sp
                )

                // The picked time goes straight to updateTime; the field shows whatever state.time
                // holds afterwards.
                CustomTimePicker(
                    time = state.time,
                    setTime = viewModel::updateTime,
                    modifier = Modifier.fillMaxWidth(fraction = 0.61f)
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(20.dp))
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // The frequency row sits inside a shared card with the mode-specific inputs below
                // it, spaced 24 dp apart.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = "Frequency",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    )

                    // Options come from state.repeatType, and the current choice comes from
                    // state.selectedRepeatType. Selecting one calls updateSelectedRepeatType,
                    // which brings in the matching input block below.
                    CustomDropdown(
                        data = state.repeatType,
                        select = viewModel::updateSelectedRepeatType,
                        selected = state.selectedRepeatType,
                        modifier = Modifier.fillMaxWidth(fraction = 0.61f),
                        hint = "Select Frequency",
                    )
                }

                // Until a frequency is chosen, the card shows only the dropdown, without divider
                // or extra inputs.
                if (state.selectedRepeatType != null) {

                    CustomHorizontalDivider()

                    // The branch is chosen by the repeat mode carried in the selected item's data.
                    // A null mode falls into the empty branch and renders nothing below the
                    // divider.
                    when (state.selectedRepeatType?.data) {
                        // Daily repetition asks for a start and an end date.
                        RepeatMode.REPEAT_EVERY_DAY -> DailyInput(
                            startDate = state.startDate,
                            updateStartDate = viewModel::updateStartDate,
                            endDate = state.endDate,
                            updateEndDate = viewModel::updateEndDate
                        )

                        // Custom-day repetition passes each weekday flag together with its own
                        // update method, so toggling one day never touches the others.
                        RepeatMode.REPEAT_CUSTOM_DAYS -> DaysInput(
                            monday = state.monday,
                            tuesday = state.tuesday,
                            wednesday = state.wednesday,
                            thursday = state.thursday,
                            friday = state.friday,
                            saturday = state.saturday,
                            sunday = state.sunday,
                            onMondayChange = viewModel::updateMonday,
                            onTuesdayChange = viewModel::updateTuesday,
                            onWednesdayChange = viewModel::updateWednesday,
                            onThursdayChange = viewModel::updateThursday,
                            onFridayChange = viewModel::updateFriday,
                            onSaturdayChange = viewModel::updateSaturday,
                            onSundayChange = viewModel::updateSunday,
                            modifier = Modifier.fillMaxWidth()
                        )

                        // Interval repetition takes the interval as raw text, which is passed
                        // unchanged to updateInterval.
                        RepeatMode.REPEAT_INTERVAL_DAYS -> IntervalInput(
                            interval = state.intervalInDay,
                            onIntervalChange = viewModel::updateInterval,
                            modifier = Modifier.fillMaxWidth()
                        )

                        null -> {

                        }
                    }
                }
            }

            // The weighted spacer sits between the field cards and the button row.
            Spacer(modifier = Modifier.weight(1f))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Delete appears only when editing an existing schedule. It opens the confirmation
                // dialog rather than removing anything directly.
                if (state.id != null) {
                    CustomFilledButton(
                        text = "Delete",
                        modifier = Modifier.weight(1f),
                        containerColor = greenE1FCAB,
                        onClick = {
                            showDeleteDialog = true
                        }
                    )
                }

                // The same button creates or updates; only the label depends on whether the state
                // has an id. The click launches saveScheduleAndSetAlarm in the screen's coroutine
                // scope, passing the back and returnMessage callbacks along.
                CustomFilledButton(
                    text = if (state.id == null) "Save Schedule" else "Save Changes",
                    modifier = Modifier.weight(1f),
                    onClick = {
                        scope.launch {
                            saveScheduleAndSetAlarm(
                                scope = this@Container,
                                viewModel = viewModel,
                                state = stateHolder,
                                returnMessage = returnMessage,
                                back = back,
                                context = context
                            )
                        }
                    }
                )
            }
        }
    }
}

/**
 * Both dates may be null, which the pickers receive as-is. Each picked date goes straight to its
 * own update callback, with no ordering between start and end checked here.
 */
@Composable
fun DailyInput(
    startDate: LocalDate?,
    updateStartDate: (LocalDate) -> Unit,
    endDate: LocalDate?,
    updateEndDate: (LocalDate) -> Unit,
    modifier: Modifier = Modifier
) {
    // The two date rows use the same label-plus-61-percent layout as the main form.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = "Start Date",
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 18.sp
            )

            CustomDatePicker(
                date = startDate,
                setDate = updateStartDate,
                modifier = Modifier.fillMaxWidth(fraction = 0.61f)
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = "End Date",
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 18.sp
            )

            CustomDatePicker(
                date = endDate,
                setDate = updateEndDate,
                modifier = Modifier.fillMaxWidth(fraction = 0.61f)
            )
        }
    }
}

/**
 * Stateless weekday selector: every flag comes from the caller, and every toggle is reported
 * through the matching callback. The circles only change after the caller feeds back new values.
 */
@Composable
fun DaysInput(
    monday: Boolean,
    tuesday: Boolean,
    wednesday: Boolean,
    thursday: Boolean,
    friday: Boolean,
    saturday: Boolean,
    sunday: Boolean,
    onMondayChange: (Boolean) -> Unit,
    onTuesdayChange: (Boolean) -> Unit,
    onWednesdayChange: (Boolean) -> Unit,
    onThursdayChange: (Boolean) -> Unit,
    onFridayChange: (Boolean) -> Unit,
    onSaturdayChange: (Boolean) -> Unit,
    onSundayChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The modifier passed in is extended with fillMaxWidth, so the selector spans the card even if
    // the caller gives no width.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = "Select Days",
            fontWeight = FontWeight.W500,
            fontSize = 16.sp,
            lineHeight = 18.sp
        )

        // SpaceBetween spreads the seven fixed-size circles across the full row width, Monday
        // first. The pairs T/Th and S/Su keep days that share an initial apart.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Every circle is wired the same way; the only differences are the label, the flag and
            // the callback.
            CircleDayIndicator(
                text = "M",
                selected = monday,
                onSelected = onMondayChange
            )

            CircleDayIndicator(
                text = "T",
                selected = tuesday,
                onSelected = onTuesdayChange
            )

            CircleDayIndicator(
                text = "W",
                selected = wednesday,
                onSelected = onWednesdayChange
            )

            CircleDayIndicator(
                text = "Th",
                selected = thursday,
                onSelected = onThursdayChange
            )

            CircleDayIndicator(
                text = "F",
                selected = friday,
                onSelected = onFridayChange
            )

            CircleDayIndicator(
                text = "S",
                selected = saturday,
                onSelected = onSaturdayChange
            )

            CircleDayIndicator(
                text = "Su",
                selected = sunday,
                onSelected = onSundayChange
            )
        }
    }
}

/**
 * A toggle that never flips itself: a tap reports the opposite of the selected value it was given,
 * and the new look appears only when the caller passes the updated flag.
 */
@Composable
fun CircleDayIndicator(
    text: String,
    selected: Boolean,
    onSelected: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Background and text colours depend on selection; each colour is a pair of theme colours
    // resolved through dualThemeColor.
    val backgroundColor = if (selected) {
        dualThemeColor(
            green3A4829,
            greenD2E6BB
        )
    } else {
        dualThemeColor(
            gray181C13,
            Color.White
        )
    }
    // The border colour ignores selection, so selected and unselected circles share the same
    // outline.
    val borderColor = dualThemeColor(
        gray2D312A,
        grayE7EDF8
    )
    val textColor = if (selected) {
        dualThemeColor(
            greenF2FDD4,
            green2A6D08
        )
    } else {
        dualThemeColor(
            gray8B8D89,
            grayBCC8DC
        )
    }

    // Clip comes before background so the fill stays inside the circle. The border uses the same
    // CircleShape, and clickable follows the clip so its press indication is drawn within the
    // circle.
    Box(
        modifier = modifier
            .size(size = 42.dp)
            .clip(CircleShape)
            .background(backgroundColor)
            .border(1.dp, borderColor, CircleShape)
            .clickable { onSelected(!selected) },
        contentAlignment = Alignment.Center
    ) {
        // The label is centred by the Box's content alignment and coloured to match the selection
        // state.
        Text(
            text = text,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 16.sp
        )
    }
}

/**
 * The interval is kept as text. The number keyboard type is only a hint to the keyboard, so any
 * parsing of what is typed happens outside this composable.
 */
@Composable
fun IntervalInput(
    interval: String,
    onIntervalChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The row follows the shared label-plus-61-percent layout, with the unit shown as a field
    // suffix.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = "Interval",
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 18.sp
        )

        // Each keystroke is reported through onIntervalChange. The field shows the interval value
        // it is given, so it only changes when the caller passes a new one.
        CustomTextField(
            value = interval,
            onTextChanged = onIntervalChange,
            modifier = Modifier.fillMaxWidth(fraction = 0.61f),
            singleLine = true,
            keyboardType = KeyboardType.Number,
            suffix = "In days"
        )
    }
}

/**
 * The preview passes no viewModel, so the screen falls back to the default koinViewModel parameter
 * inside AppPreview.
 */
@Composable
private fun CreateSchedulePreview() {
    AppPreview {
        // Both callbacks are no-ops here, so Back, Delete confirmation and Save cannot navigate or
        // show a message in the preview.
        CreateScheduleScreen(
            back = {},
            returnMessage = {}
        )
    }
}
