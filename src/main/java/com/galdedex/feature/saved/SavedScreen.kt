/*
 * Shows the user's saved calculations on three swipeable pages: single peptides, blends and
 * reconstitutions. Each page gets its list from one `state` flow of `SavedDataViewModel`. Tapping
 * a row opens the matching result activity in edit mode with the row's id. Each page's download
 * action first vibrates and then calls the view model with the current activity and a pixel width;
 * on older Android versions the storage permissions must be granted first. A `LaunchedEffect`
 * watches the view model's print state, passes each success `Uri` or error message to the caller,
 * and then resets that state.
 */
package com.galdedex.feature.saved

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.galdedex.R
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomTabRow
import com.galdedex.component.TabRowModel
import com.galdedex.data.local.database.entity.BlendPeptideWithPeptideData
import com.galdedex.data.local.database.entity.ReconCalculationEntity
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.UiState
import com.galdedex.feature.blend_peptide_result.BlendPeptideResultActivity
import com.galdedex.feature.calculation_result.CalculationResultActivity
import com.galdedex.feature.recon_calculation_result.ReconCalculationResultActivity
import com.galdedex.other.AppPreview
import com.galdedex.other.vibrate
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import kotlin.math.roundToInt
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SavedScreen(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    hazeState: HazeState? = null,
    viewModel: SavedDataViewModel = koinViewModel(),
    navigateToCreatePeptide: () -> Unit,
    navigateToCreateBlendPeptide: () -> Unit,
    navigateToCreateReconPeptide: () -> Unit,
    showDetails: (String) -> Unit = {},
    showMessage: (String) -> Unit,
    showDownloadMessage: (Uri) -> Unit,
    initialPage: Int = 0
) {
    // Each emission of the view model's state recomposes the screen. `data`, `blendData` and
    // `reconData` feed pages 0, 1 and 2, and `printState` drives the download effect below.
    val savedData by viewModel.state.collectAsState()

    val context = LocalContext.current

    // The tab order must match the page indices handled in the pager's `when` below: "Peptide" is
    // page 0, "Blend" page 1 and "Reconstitution" page 2.
    val tabRowItems = listOf(
        TabRowModel("Peptide"),
        TabRowModel("Blend"),
        TabRowModel("Reconstitution", "Reconst.")
    )
    // The pager always starts on page 0, whatever `initialPage` is, and the effect below moves it.
    // The count of 3 matches the three tabs and the branches 0–2; a larger count would add blank
    // pages through the `else` branch.
    val pagerState = rememberPagerState(initialPage = 0) { 3 }
    // The result callback does nothing, so granting the permissions does not resume the download
    // that asked for them; the user has to tap download again.
    val permissionsState = rememberMultiplePermissionsState(
        permissions = listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ),
        onPermissionsResult = {}
    )

    // The fixed 1000.dp is turned into pixels at the current density and rounded before each
    // download call. For example, density 2.0 gives 2000f, passed as 2000, and density 2.75 gives
    // 2750.
    val pageWidthPx = with(LocalDensity.current) { 1000.dp.toPx() }

    // Keyed on `initialPage`, the animated scroll runs on first composition and again whenever the
    // caller passes a different page. With the default of 0 it stays on the first page.
    LaunchedEffect(key1 = initialPage) {
        pagerState.animateScrollToPage(
            page = initialPage
        )
    }

    // The effect restarts only when `printState` changes, so each new Success or Error is reported
    // once. Any other state is ignored. Both reporting branches call `resetDownloadState` right
    // after handing the result to the caller.
    LaunchedEffect(key1 = savedData.printState) {
        when (val printState = savedData.printState) {
            is UiState.Success -> {
                // The success result carries a `Uri`, which goes to the caller's download message
                // instead of the plain text message.
                showDownloadMessage(printState.data)
                viewModel.resetDownloadState()
            }

            is UiState.Error -> {
                showMessage(printState.message)
                viewModel.resetDownloadState()
            }

            else -> {}
        }
    }

    // `hazeSource` is chained before the padding, so it covers the whole column, including the
    // 20dp and 24dp inset. With no `hazeState`, an empty `Modifier` keeps the chain unchanged.
    Column(
        modifier = modifier
            .fillMaxSize()
            .then(
                if (hazeState != null) Modifier.hazeSource(hazeState)
                else Modifier
            )
            .padding(
                PaddingValues(
                    horizontal = 20.dp,
                    vertical = 24.dp
                )
            ),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // `weight(1f)` lets the title column take all the row width left after its spacing.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = "Saved Protocols",
                    fontWeight = FontWeight.W700,
                    fontSize = 24.sp,
                    lineHeight = 28.sp
                )
                Text(
                    text = "Here are your saved calculation.",
                    fontSize = 14.sp,
                    lineHeight = 21.sp
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        // The tab row gets the same `pagerState` as the pager below, so both work on one current
        // page.
        CustomTabRow(pagerState, tabRowItems)
        // Storage permissions are only requested below Android 10
        val downloadSinglePeptide: (PeptideCalculationModel) -> Unit = { peptide ->
            vibrate(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 (API 29) on, the download goes straight to the view model. The
                // call needs an `AppCompatActivity`, so from any other context the tap only
                // vibrates.
                if (context is AppCompatActivity)
                    viewModel.downloadSinglePeptide(context, peptide, pageWidthPx.roundToInt())
            } else {
                // Below API 29 the download runs only when both storage permissions are granted.
                // Otherwise this tap just launches the permission request and ends.
                if (permissionsState.allPermissionsGranted) {
                    if (context is AppCompatActivity)
                        viewModel.downloadSinglePeptide(context, peptide, pageWidthPx.roundToInt())
                } else {
                    permissionsState.launchMultiplePermissionRequest()
                }
            }
        }

        // Same flow as the single-peptide action, routed to `downloadBlendPeptide` with a blend
        // and its peptide data.
        val downloadBlendPeptide: (BlendPeptideWithPeptideData) -> Unit = { peptide ->
            vibrate(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (context is AppCompatActivity)
                    viewModel.downloadBlendPeptide(context, peptide, pageWidthPx.roundToInt())
            } else {
                if (permissionsState.allPermissionsGranted) {
                    if (context is AppCompatActivity)
                        viewModel.downloadBlendPeptide(context, peptide, pageWidthPx.roundToInt())
                } else {
                    permissionsState.launchMultiplePermissionRequest()
                }
            }
        }

        // Same flow again for a saved reconstitution, routed to `downloadReconPeptide`.
        val downloadReconPeptide: (ReconCalculationEntity) -> Unit = { peptide ->
            vibrate(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (context is AppCompatActivity)
                    viewModel.downloadReconPeptide(context, peptide, pageWidthPx.roundToInt())
            } else {
                if (permissionsState.allPermissionsGranted) {
                    if (context is AppCompatActivity)
                        viewModel.downloadReconPeptide(context, peptide, pageWidthPx.roundToInt())
                } else {
                    permissionsState.launchMultiplePermissionRequest()
                }
            }
        }
        // The `index` passed to the content lambda is the page number, and it follows the tab
        // order in `tabRowItems`.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            pageSpacing = 8.dp
        ) { index ->
            when (index) {
                0 -> {
                    // `showDetails` gets the row's id string and opens `CalculationResultActivity`
                    // with that id and `IS_EDIT` set to true.
                    SinglePeptideList(
                        data = savedData.data,
                        showDetails = {
                            val intent =
                                Intent(context, CalculationResultActivity::class.java).apply {
                                    putExtra(CalculationResultActivity.ID, it)
                                    putExtra(CalculationResultActivity.IS_EDIT, true)
                                }
                            context.startActivity(intent)
                        },
                        download = downloadSinglePeptide,
                        navigateToCreatePeptide = navigateToCreatePeptide,
                        contentPadding = contentPadding,
                    )
                }

                1 -> {
                    // Blend rows open `BlendPeptideResultActivity` the same way: the id plus the
                    // edit flag.
                    BlendPeptideSavedList(
                        data = savedData.blendData,
                        showDetails = {
                            val intent =
                                Intent(context, BlendPeptideResultActivity::class.java).apply {
                                    putExtra(BlendPeptideResultActivity.ID, it)
                                    putExtra(BlendPeptideResultActivity.IS_EDIT, true)
                                }
                            context.startActivity(intent)
                        },
                        download = downloadBlendPeptide,
                        navigateToCreateBlendPeptide = navigateToCreateBlendPeptide,
                        contentPadding = contentPadding
                    )
                }

                2 -> {
                    ReconPeptideSavedList(
                        data = savedData.reconData,
                        showDetails = {
                            val intent =
                                Intent(context, ReconCalculationResultActivity::class.java).apply {
                                    // Extras are looked up by key, so putting `IS_EDIT` before
                                    // `ID` here has no effect on what the activity receives.
                                    putExtra(ReconCalculationResultActivity.IS_EDIT, true)
                                    putExtra(ReconCalculationResultActivity.ID, it)
                                }
                            context.startActivity(intent)
                        },
                        download = downloadReconPeptide,
                        navigateToCreateReconPeptide = navigateToCreateReconPeptide,
                        contentPadding = contentPadding
                    )
                }

                else -> {}
            }
        }
    }
}

/**
 * Only the caller's bottom inset is used for the list; the top padding is always a fixed 24dp, and
 * the start and end come from the screen's own 20dp padding.
 */
@Composable
fun SinglePeptideList(
    data: List<PeptideCalculationModel>,
    showDetails: (String) -> Unit,
    download: (PeptideCalculationModel) -> Unit,
    modifier: Modifier = Modifier,
    navigateToCreatePeptide: () -> Unit,
    contentPadding: PaddingValues = PaddingValues()
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(
            top = 24.dp,
            bottom = contentPadding.calculateBottomPadding()
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // An empty list shows just one "Create new Peptide" button, because `items` below then
        // adds no rows. Once the list has any entry, the button is gone.
        if (data.isEmpty()) {
            item {
                CustomFilledButton(
                    text = "Create new Peptide",
                    onClick = { navigateToCreatePeptide() },
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = 14.dp),
                    leadingIcon = R.drawable.plus_2
                )
            }
        }

        // Each row gets the whole list and its index rather than a single element. No keys are
        // given, so rows are identified only by their position.
        items(data.size) { index ->
            SinglePeptideItem(
                data,
                index,
                download,
                showDetails
            )
        }
    }
}

/**
 * Lays out like the single-peptide list, with a "Create new Blend" button when there are no saved
 * blends.
 */
@Composable
fun BlendPeptideSavedList(
    data: List<BlendPeptideWithPeptideData>,
    showDetails: (String) -> Unit,
    download: (BlendPeptideWithPeptideData) -> Unit,
    navigateToCreateBlendPeptide: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues()
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(
            top = 24.dp,
            bottom = contentPadding.calculateBottomPadding()
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        if (data.isEmpty()) {
            item {
                CustomFilledButton(
                    text = "Create new Blend",
                    onClick = { navigateToCreateBlendPeptide() },
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = 14.dp),
                    leadingIcon = R.drawable.plus_2
                )
            }
        }
        items(data.size) { index ->
            BlendPeptideItem(
                data,
                index,
                download,
                showDetails
            )
        }
    }
}

/**
 * Lays out like the other two lists, with a "Create new Reconst." button when there are no saved
 * reconstitutions.
 */
@Composable
fun ReconPeptideSavedList(
    data: List<ReconCalculationEntity>,
    showDetails: (String) -> Unit,
    download: (ReconCalculationEntity) -> Unit,
    navigateToCreateReconPeptide: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues()
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(
            top = 24.dp,
            bottom = contentPadding.calculateBottomPadding()
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        if (data.isEmpty()) {
            item {
                CustomFilledButton(
                    text = "Create new Reconst.",
                    onClick = { navigateToCreateReconPeptide() },
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = 14.dp),
                    leadingIcon = R.drawable.plus_2
                )
            }
        }
        // Unlike the other two lists, this one passes its own `modifier` to each
        // `ReconPeptideItem` as well as applying it to the `LazyColumn`.
        items(data.size) { index ->
            ReconPeptideItem(
                data,
                index,
                modifier,
                download,
                showDetails
            )
        }
    }
}

@Preview
@Composable
private fun SavedScreenPreview() {
    AppPreview {
    }
}
