/*
 * Shows a calculator screen with a header, an overflow menu and a three-page pager holding the
 * peptide, blend and reconstitution forms. Form state comes from CalculatePeptideViewModel as a
 * flow collected into Compose state. The peptide page reads every field from that state and writes
 * edits back through the view model's update functions. On submit it validates the fields in a
 * fixed order and reports the first problem through showMessage. It then starts
 * CalculationResultActivity with a PeptideCalculationModel, or PaywallActivity when the view
 * model's canCalculate returns false.
 */
package com.galdedex.feature.calculate_peptide

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.galdedex.R
import com.galdedex.component.CustomTabRow
import com.galdedex.component.TabRowModel
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.VialDetails
import com.galdedex.feature.blend_peptide.BlendPeptideScreen
import com.galdedex.feature.calculation_result.CalculationResultActivity
import com.galdedex.feature.home.HomePage
import com.galdedex.feature.paywall.PaywallActivity
import com.galdedex.feature.peptide_calculation.PeptideCalculation
import com.galdedex.feature.recon_calculation.ReconCalculation
import com.galdedex.other.AppPreview
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray181C13
import com.galdedex.other.theme.gray2D312A
import com.galdedex.other.theme.grayE7EDF8
import com.galdedex.other.theme.green2A6D08
import com.galdedex.other.theme.greenF2FDD4
import com.galdedex.other.vibrate
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import org.koin.compose.viewmodel.koinViewModel

/**
 * hazeEffect is optional: when it is null, no page is marked as a haze source. showMessage
 * defaults to a no-op, so validation messages are dropped unless the caller supplies one.
 * initialPage sets which of the three pages is shown first.
 */
@Composable
fun CalculatePeptideScreen(
    modifier: Modifier = Modifier,
    initialPage: Int,
    navigateHomeScreen: (HomePage) -> Unit,
    contentPadding: PaddingValues = PaddingValues(),
    viewModel: CalculatePeptideViewModel = koinViewModel<CalculatePeptideViewModel>(),
    showMessage: (String) -> Unit = { },
    hazeEffect: HazeState? = null
) {
    // The page count of 3 must match the three tabs given to CustomTabRow and the branches 0, 1
    // and 2 of the when inside HorizontalPager, so changing one means changing all three. The same
    // pagerState is shared by the tab row, the pager and the header texts, so swiping or tapping a
    // tab updates all of them together.
    val pagerState: PagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { 3 })

    // Recomposes the screen whenever the view model emits new form state. The submit lambda below
    // reads this delegate at the moment it runs, so validation sees the latest values.
    val state by viewModel.state.collectAsState()
    // Held with remember rather than rememberSaveable, so the open menu is not kept across
    // configuration changes.
    var showMenu by remember { mutableStateOf(false) }

    // Used to vibrate on submit and to start the result and paywall activities.
    val context: Context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(start = 20.dp, top = 24.dp, end = 20.dp),
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Page index 2 is the reconstitution page, so both header lines switch to BAC
                // water wording there. Pages 0 and 1 keep the peptide wording.
                Text(
                    text = if (pagerState.currentPage == 2) "Calculate BAC Water" else "Calculate Peptide",
                    fontSize = 24.sp,
                    fontWeight = FontWeight.W700,
                    lineHeight = 28.sp
                )

                Text(
                    text = if (pagerState.currentPage == 2) "Start Calculating Recommended BAC" else "Start calculate peptide with fill in this form.",
                    fontSize = 14.sp,
                    lineHeight = 21.sp,
                )
            }
            Box {
                // Modifier order sets the touch target. Clip and background come first, so the
                // fill and ripple are circular. Clickable comes before padding, so the 8 dp
                // padding is also tappable, which gives a 20 + 2 × 8 = 36 dp circle around the 20
                // dp icon.
                Icon(
                    painter = painterResource(R.drawable.menu_more),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.surfaceContainer)
                        .clickable {
                            // Logged on every tap of the icon, separately from any later choice in
                            // the menu.
                            Firebase.analytics.logEvent("App_home_menu_clicked", null)
                            showMenu = true
                        }
                        .padding(8.dp)
                        .size(20.dp),
                    tint = getDualThemeColor(greenF2FDD4, green2A6D08)
                )

                // The menu is half the available width and opens 8 dp below the icon. Tapping
                // outside calls onDismissRequest, which only resets showMenu.
                DropdownMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false },
                    modifier = Modifier.fillMaxWidth(0.5f),
                    offset = DpOffset(0.dp, 8.dp),
                    shape = RoundedCornerShape(12.dp),
                    containerColor = getDualThemeColor(gray181C13, Color.White),
                    border = BorderStroke(
                        1.dp,
                        getDualThemeColor(gray2D312A, grayE7EDF8)
                    )
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .padding(12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Adds one row per entry in state.availablePage, in list order. An empty
                        // list leaves the popup with only its padding.
                        state.availablePage.forEach { item ->
                            Text(
                                text = item.title,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color.Transparent)
                                    .clickable {
                                        // The menu is closed before the callback runs, so it does
                                        // not stay expanded if this composable remains on screen
                                        // after navigation.
                                        showMenu = false
                                        navigateHomeScreen(item)
                                    }
                                    .padding(8.dp),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                lineHeight = 18.sp
                            )
                        }
                    }
                }
            }
        }
        // The third tab passes a separate selectedAlias of "Reconstitution" alongside its shorter
        // title.
        CustomTabRow(
            pagerState,
            listOf(
                TabRowModel(title = "Peptide"),
                TabRowModel(title = "Blend"),
                TabRowModel(selectedAlias = "Reconstitution", title = "Reconst.")
            ),
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 24.dp)
        )
        // Only page 0 reads the collected state directly. Pages 1 and 2 receive just callbacks and
        // padding.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            pageSpacing = 8.dp
        ) { page ->
            when (page) {
                0 -> {
                    // Each update function is wrapped as a method reference inside remember, keyed
                    // on viewModel. The same function object is therefore passed to
                    // PeptideCalculation across recompositions and is rebuilt only if a different
                    // view model instance arrives.
                    val onUpdateSyringeType =
                        remember(viewModel) { viewModel::updateSyringeType }
                    val onUpdateSyringeUnit =
                        remember(viewModel) { viewModel::updateSyringeUnit }
                    val onUpdateSyringeTickMarks =
                        remember(viewModel) { viewModel::updateSyringeTickMarks }
                    val onUpdateSyringeVolume =
                        remember(viewModel) { viewModel::updateSyringeVolume }
                    val onUpdateVialWater =
                        remember(viewModel) { viewModel::updateVialWater }
                    val onUpdateDesiredAmount =
                        remember(viewModel) { viewModel::updateDesiredAmount }
                    val onUpdatePeptideAmount =
                        remember(viewModel) { viewModel::updatePeptideAmount }
                    val onUpdatePeptideAmountUnit =
                        remember(viewModel) { viewModel::updatePeptideAmountUnit }
                    val onUpdateDesiredAmountUnit =
                        remember(viewModel) { viewModel::updateDesiredAmountUnit }
                    val onUpdateName =
                        remember(viewModel) { viewModel::updateName }
                    // Not remembered, so a new lambda is built on each recomposition of this page.
                    // It vibrates on every press, then walks the when branches top to bottom and
                    // stops at the first failure, so the user sees one message at a time.
                    val onCalculate = {
                        vibrate(context)
                        when {
                            state.name.isEmpty() -> {
                                showMessage("Please enter peptide name")
                            }

                            state.syringeType == null -> {
                                showMessage("Please select syringe type")
                            }

                            // Decimal commas are turned into dots before parsing, so "0,5" and
                            // "0.5" both give 0.5. Only commas are replaced, so "1,000.5" becomes
                            // "1.000.5", fails to parse and lands here as a missing value.
                            state.vialWater.replace(
                                ",",
                                "."
                            ).toDoubleOrNull() == null -> {
                                showMessage("Please enter vial water")
                            }

                            // Kotlin parses this as (parsed ?: 0.0) <= 0. Null was already
                            // rejected by the branch above, so the fallback is never reached here.
                            // This branch catches only zero or negative numbers, such as "0" or
                            // "-2".
                            state.vialWater.replace(
                                ",",
                                "."
                            ).toDoubleOrNull()
                                ?: 0.0 <= 0 -> {
                                showMessage("Please enter valid vial water")
                            }

                            // Uses the same two-step check as vial water: unparsable text first,
                            // then values at or below zero.
                            state.desiredAmount.replace(
                                ",",
                                "."
                            ).toDoubleOrNull() == null -> {
                                showMessage("Please enter desired amount")
                            }

                            state.desiredAmount.replace(
                                ",",
                                "."
                            ).toDoubleOrNull()
                                ?: 0.0 <= 0 -> {
                                showMessage("Please enter valid desired amount")
                            }

                            // Peptide amount is checked last, so an empty peptide field is
                            // reported only after name, syringe type, water and desired amount all
                            // pass.
                            state.peptideAmount.replace(
                                ",",
                                "."
                            ).toDoubleOrNull() == null -> {
                                showMessage("Please enter peptide amount")
                            }

                            state.peptideAmount.replace(
                                ",",
                                "."
                            ).toDoubleOrNull()
                                ?: 0.0 <= 0 -> {
                                showMessage("Please enter valid peptide amount")
                            }

                            else -> {
                                // Reached only when a name and syringe type are set and all three
                                // numbers parse as positive. canCalculate then chooses between the
                                // result screen and the paywall. The analytics event is logged
                                // only on the result path.
                                if (viewModel.canCalculate()) {
                                    Firebase.analytics.logEvent("Calculate_peptide_clicked", null)
                                    // The values are parsed again with the same comma replacement.
                                    // The ?: 0.0 fallbacks cannot trigger because every field
                                    // passed the checks above, and syringeType!! cannot throw
                                    // because a null type stopped at the second branch.
                                    val intent = Intent(
                                        context,
                                        CalculationResultActivity::class.java
                                    )
                                    // The result screen reads the model under the same DATA key.
                                    // Passing the model as an extra requires it to be Parcelable
                                    // or Serializable.
                                    intent.putExtra(
                                        CalculationResultActivity.DATA,
                                        PeptideCalculationModel(
                                            name = state.name,
                                            syringeDetails = state.syringeType!!,
                                            vialDetails = VialDetails(
                                                waterMl = state.vialWater
                                                    .replace(",", ".").toDoubleOrNull() ?: 0.0,
                                                peptide = state.peptideAmount
                                                    .replace(",", ".").toDoubleOrNull() ?: 0.0,
                                                peptideUnit = state.peptideAmountUnit
                                            ),
                                            desiredAmount = state.desiredAmount
                                                .replace(",", ".").toDoubleOrNull() ?: 0.0,
                                            desiredAmountUnit = state.desiredAmountUnit
                                        )
                                    )
                                    // The activity is started with no result callback, so nothing
                                    // here waits for the result screen to finish.
                                    context.startActivity(intent)
                                } else {
                                    val intent = Intent(context, PaywallActivity::class.java)
                                    // The paywall receives only the placement string under the
                                    // "placement" key. None of the entered form values are passed
                                    // to it.
                                    intent.putExtra("placement", "calculate_paywall")
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                    // Every value comes from state and every edit goes back through the view
                    // model, so the form is fully controlled. In the modifier chain the column
                    // scrolls first, and the haze source is added only when hazeEffect is given.
                    // contentPadding sits inside the scroll, so the padding moves with the
                    // content.
                    PeptideCalculation(
                        name = state.name,
                        onNameChanged = onUpdateName,
                        type = state.syringeType,
                        onSyringeTypeSelected = onUpdateSyringeType,
                        syringeUnit = state.syringeUnit,
                        onSyringeUnitChanged = onUpdateSyringeUnit,
                        syringeTickMarks = state.syringeTickMarks,
                        onSyringeTickMarksChanged = onUpdateSyringeTickMarks,
                        syringeVolume = state.syringeVolume,
                        onSyringeVolumeChanged = onUpdateSyringeVolume,
                        vialWater = state.vialWater,
                        onVialWaterChanged = onUpdateVialWater,
                        vialPeptide = state.peptideAmount,
                        onVialPeptideChange = onUpdatePeptideAmount,
                        vialPeptideUnit = state.peptideAmountUnit,
                        changeVialPeptideUnit = onUpdatePeptideAmountUnit,
                        desiredAmount = state.desiredAmount,
                        onDesiredAmountChanged = onUpdateDesiredAmount,
                        desiredAmountUnit = state.desiredAmountUnit,
                        changeDesiredAmountUnit = onUpdateDesiredAmountUnit,
                        submit = onCalculate,
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .then(
                                if (hazeEffect != null) Modifier.hazeSource(hazeEffect) else Modifier
                            )
                            .padding(contentPadding)
                    )
                }

                1 -> {
                    // Uses the same remembered method-reference pattern, so the blend page gets
                    // the same canCalculate check as the peptide page's submit.
                    val canCalculate =
                        remember(viewModel) { viewModel::canCalculate }
                    // Gets the haze source under the same null check as page 0, but contentPadding
                    // is passed as a parameter instead of being applied as a modifier.
                    BlendPeptideScreen(
                        modifier = Modifier.then(if (hazeEffect != null) Modifier.hazeSource(hazeEffect) else Modifier),
                        contentPadding = contentPadding,
                        showMessage = showMessage,
                        canCalculate = canCalculate
                    )
                }

                2 -> {
                    // Receives only showMessage: no haze source, content padding or canCalculate
                    // check is passed to this page.
                    ReconCalculation(showMessage = showMessage)
                }
            }
        }
    }
}

/**
 * Renders page 0 with a no-op navigation callback. Every other parameter, including the view model
 * obtained through koinViewModel, keeps its default.
 */
@Preview
@Composable
private fun HomCalculatePeptideScreenPreview() {
    AppPreview {
        CalculatePeptideScreen(initialPage = 0, navigateHomeScreen = { })
    }
}
