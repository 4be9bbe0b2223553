/*
 * Shows the confirmation screen after a calculation is saved, driven entirely by the state flow of
 * SaveStatusViewModel. The state can carry a single-peptide result, a blend result or a
 * reconstitution result, and each one that is non-null is drawn as its own card. Each card has a
 * download or print action and a details action. Download actions call a view-model method with
 * the screen context and a page width in pixels. The view model reports the outcome back through
 * printState, which a LaunchedEffect turns into a snackbar-style message and then clears. Details
 * actions open the matching result activity in edit mode and finish the current one, while the
 * bottom bar hands navigation to the caller through goToSaved or onContinue.
 */
package com.galdedex.feature.save_status

import android.Manifest
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.galdedex.R
import com.galdedex.component.Container
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomHorizontalDivider
import com.galdedex.component.CustomTextButton
import com.galdedex.component.SavedItem
import com.galdedex.data.model.UiState
import com.galdedex.feature.blend_peptide_result.BlendPeptideResultActivity
import com.galdedex.feature.calculation_result.CalculationResultActivity
import com.galdedex.feature.recon_calculation_result.ReconCalculationResultActivity
import com.galdedex.other.AppPreview
import com.galdedex.other.finish
import com.galdedex.other.formatDecimal
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.startActivityIfHandled
import com.galdedex.other.vibrate
import com.galdedex.other.theme.Gray101007
import com.galdedex.other.theme.Gray13160F
import com.galdedex.other.theme.Gray2C373F
import com.galdedex.other.theme.Gray2D312A
import com.galdedex.other.theme.GrayE7EDF8
import com.galdedex.other.theme.GrayF9FAFC
import com.galdedex.other.theme.Green2A6D08
import com.galdedex.other.theme.Green3A4829
import com.galdedex.other.theme.Green3C840E
import com.galdedex.other.theme.GreenBAC1B8
import com.galdedex.other.theme.GreenCAF77F
import com.galdedex.other.theme.GreenD2E6BB
import com.galdedex.other.theme.GreenE1FCAB
import com.galdedex.other.theme.GreenF2FDD4
import org.koin.compose.viewmodel.koinViewModel
import kotlin.math.roundToInt

/**
 * Stateless apart from the view model: goToSaved receives a deep-link string built from the saved
 * item's type, and onContinue is called as-is with no arguments.
 */
@Composable
fun SaveStatusScreen(
    goToSaved: (String) -> Unit,
    onContinue: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SaveStatusViewModel = koinViewModel()
) {
    val context = LocalContext.current
    // Collected as State, not destructured, so the click lambdas below read state.value when they
    // run and always see the latest value rather than the one from the last composition.
    val state = viewModel.state.collectAsState()

    // Legacy external-storage permissions; they are only checked on devices below Android 10 (API
    // 29, VERSION_CODES.Q), where the download paths below fall back to a permission check.
    val permissions = listOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    // The result callback is empty, so granting the permissions does not start the download by
    // itself; the user has to tap the download or print action again.
    val multiplePermissionsState = rememberMultiplePermissionsState(
        permissions = permissions, onPermissionsResult = {}
    )
    val localDensity = LocalDensity.current
    // Fixed 1000dp page width converted to pixels for the current screen density, then rounded
    // with roundToInt when passed to the download calls; for example, at density 2.625 it becomes
    // 2625f and then 2625.
    val pageWidthPx = with(localDensity) {
        1000.dp.toPx()
    }

    Container {
        // Keyed on printState, so the effect is cancelled and restarted every time the download
        // outcome changes, and only the newest outcome is handled.
        LaunchedEffect(state.value.printState) {
            // printState is copied into a local val so that the Success and Error branches can
            // smart-cast it and read data or message.
            when (val printState = state.value.printState) {
                is UiState.Success -> {
                    // The success message offers an action that opens the returned URI as a PDF.
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer read the file, and
                    // FLAG_ACTIVITY_NO_HISTORY keeps that viewer out of the back stack.
                    showMessage("File downloaded successfully",
                        actionText = "Open Here",
                        leadingIcon = R.drawable.check_circle_outline,
                        action = {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setDataAndType(printState.data, "application/pdf")
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                            context.startActivityIfHandled(intent)
                        }
                    )
                    // resetDownloadState runs after showMessage returns, for both success and
                    // error; loading or idle states fall into the empty else branch and trigger
                    // nothing.
                    viewModel.resetDownloadState()
                }

                is UiState.Error -> {
                    showMessage(printState.message)
                    viewModel.resetDownloadState()

                }

                else -> {

                }
            }
        }

        // The Box layers the centered content column with the action bar pinned to the bottom
        // edge; both are children of the same Box and are positioned independently with align.
        Box(modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Modifier order builds the badge from the outside in: a 6dp circular border ring,
                // then a 6dp gap, then the clipped filled circle, then 24dp of inner padding
                // around the icons.
                Box(
                    Modifier
                        .border(
                            6.dp,
                            getDualThemeColor(Green3A4829.copy(0.44f), Color.White),
                            CircleShape
                        )
                        .padding(6.dp)
                        .clip(CircleShape)
                        .background(getDualThemeColor(Green3A4829, GreenD2E6BB))
                        .padding(24.dp)
                        .align(Alignment.CenterHorizontally)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.bookmark),
                        contentDescription = null,
                        modifier = Modifier.size(53.dp),
                        tint = getDualThemeColor(GreenF2FDD4, Green2A6D08)
                    )
                    // Drawn on top of the bookmark icon inside the same Box, aligned to the top
                    // center and pushed 10dp down, so the check mark sits over the upper part of
                    // the bookmark.
                    Icon(
                        painter = painterResource(R.drawable.check),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .size(18.dp)
                            .align(Alignment.TopCenter),
                        tint = getDualThemeColor(Green3A4829, Color.White)
                    )
                }
                Spacer(Modifier.height(16.dp))
                // The heading interpolates data.type directly from the current state.
                Text(
                    "Your ${state.value.data?.type} is saved!",
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 28.sp
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "Your calculation will be saved, you can\nfind it later in \"Saved Protocols\"",
                    fontSize = 14.sp,
                    lineHeight = 21.sp,
                    textAlign = TextAlign.Center
                )

                Spacer(Modifier.height(24.dp))
                // The three result blocks are independent let-checks rather than a when, so every
                // non-null result in the state gets its own card, one after another.
                state.value.peptideData?.let { peptide ->
                    val totalUnit = remember {
                        peptide.syringeDetails.maxUnit.toString()
                    }
                    // graphValue is the syringe tick count from calculateSyringeTicks, and
                    // totalVial is the dose in the vial after formatting with formatDecimal.
                    SavedItem(
                        title = peptide.name,
                        totalUnit = totalUnit,
                        graphValue = peptide.calculateSyringeTicks().toFloat(),
                        totalVial = formatDecimal(peptide.calculateDoseInVial()),
                        maxUnit = peptide.syringeDetails.maxUnit,
                        onDownload = {
                            vibrate(context)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // The download runs only when the context is an AppCompatActivity;
                                // for any other context the tap vibrates and does nothing else. On
                                // API 29 and above no storage permission is required.
                                if (context is AppCompatActivity) {
                                    viewModel.downloadSinglePeptide(
                                        context,
                                        peptide,
                                        pageWidthPx.roundToInt()
                                    )
                                }
                            } else if (multiplePermissionsState.allPermissionsGranted) {
                                // Below API 29 the download runs only when both storage
                                // permissions are granted; otherwise control falls to the
                                // permission request in the else branch.
                                if (context is AppCompatActivity) {
                                    viewModel.downloadSinglePeptide(
                                        context,
                                        peptide,
                                        pageWidthPx.roundToInt()
                                    )
                                }
                            } else {
                                // Shows the system dialog for both storage permissions. Because
                                // the result callback is empty, no download follows from this tap.
                                multiplePermissionsState.launchMultiplePermissionRequest()
                            }
                        },
                        onDetails = {
                        state.value.data?.id?.let { id ->
                            val intent =
                                Intent(context, CalculationResultActivity::class.java)
                            // The saved record is reopened by id with IS_EDIT set to true. The
                            // current activity is then finished, so back navigation from the
                            // result screen does not return here. If the id is null, nothing
                            // happens.
                            intent.putExtra(CalculationResultActivity.ID, id)
                            intent.putExtra(CalculationResultActivity.IS_EDIT, true)
                            context.startActivity(intent)
                            context.finish()
                        }
                    })
                }
                state.value.blendPeptideData?.let { blend ->
                    val peptide = blend.peptides.firstOrNull()
                    val totalUnit = remember {
                        peptide?.syringeType?.maxUnit.toString()
                    }

                    // Unlike the single-peptide card, this one also passes peptideCount, taken
                    // from the size of the blend's peptide list.
                    SavedItem(
                        title = peptide?.name ?: "Blend Peptide",
                        totalUnit = totalUnit,
                        graphValue = blend.getSyringeUnit().toFloat(),
                        totalVial = formatDecimal(blend.getDoses()),
                        maxUnit = peptide?.syringeType?.maxUnit ?: 100,
                        peptideCount = blend.peptides.size,
                        onDownload = {
                            vibrate(context)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                if (context is AppCompatActivity) {
                                    viewModel.downloadBlendPeptide(
                                        context,
                                        blend,
                                        pageWidthPx.roundToInt()
                                    )
                                }
                            } else if (multiplePermissionsState.allPermissionsGranted) {
                                if (context is AppCompatActivity) {
                                    viewModel.downloadBlendPeptide(
                                        context,
                                        blend,
                                        pageWidthPx.roundToInt()
                                    )
                                }
                            } else {
                                multiplePermissionsState.launchMultiplePermissionRequest()
                            }
                        },
                        onDetails = {
                        blend.blend.id?.let { id ->
                            val intent =
                                Intent(context, BlendPeptideResultActivity::class.java)
                            intent.putExtra(BlendPeptideResultActivity.ID, id)
                            intent.putExtra(BlendPeptideResultActivity.IS_EDIT, true)
                            context.startActivity(intent)
                            context.finish()
                        }
                    })
                }
                // Reconstitution results are not drawn with SavedItem; the card is built inline
                // here with a highlighted water-volume panel, the name, a divider and an action
                // row.
                state.value.reconData?.let { recon ->
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp))
                            .background(getDualThemeColor(Gray13160F, Color.White))
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(20.dp))
                                .background(getDualThemeColor(Gray101007, GrayF9FAFC))
                                .border(
                                    width = 1.dp,
                                    color = getDualThemeColor(Gray2D312A, GrayE7EDF8),
                                    shape = RoundedCornerShape(20.dp)
                                )
                                .padding(20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                "Recommended BAC water",
                                fontWeight = FontWeight.Medium,
                                lineHeight = 18.sp
                            )
                            Spacer(Modifier.height(28.dp))
                            // Shows the solvent volume from calculateSolventVolume, formatted by
                            // formatDecimal and labelled in millilitres by the text beneath it.
                            Text(
                                text = formatDecimal(recon.calculateSolventVolume()),
                                modifier = Modifier.padding(horizontal = 12.dp),
                                fontSize = 32.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 38.sp
                            )
                            Spacer(Modifier.height(8.dp))

                            Text(
                                text = "Bacteriostatic water (ml)",
                                modifier = Modifier.padding(horizontal = 12.dp),
                                color = getDualThemeColor(GreenBAC1B8, Gray2C373F),
                                fontSize = 14.sp,
                                lineHeight = 21.sp
                            )
                            Spacer(Modifier.height(12.dp))
                        }
                        Text(
                            text = recon.name,
                            modifier = Modifier,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold, lineHeight = 22.sp
                        )

                        CustomHorizontalDivider()

                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // This Print pill follows the same API-level and permission flow as
                            // the SavedItem download actions but calls downloadReconPeptide; clip
                            // comes before clickable so the ripple is confined to the pill shape.
                            Row(
                                Modifier
                                    .clip(CircleShape)
                                    .clickable {
                                        vibrate(context)
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            if (context is AppCompatActivity) {
                                                viewModel.downloadReconPeptide(
                                                    context,
                                                    recon,
                                                    pageWidthPx.roundToInt()
                                                )
                                            }
                                        } else if (multiplePermissionsState.allPermissionsGranted) {
                                            if (context is AppCompatActivity) {
                                                viewModel.downloadReconPeptide(
                                                    context,
                                                    recon,
                                                    pageWidthPx.roundToInt()
                                                )
                                            }
                                        } else {
                                            multiplePermissionsState.launchMultiplePermissionRequest()
                                        }
                                    }
                                    .padding(horizontal = 8.dp, vertical = 2.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painterResource(R.drawable.print_outline),
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                    tint = getDualThemeColor(GreenBAC1B8, Gray2C373F)
                                )
                                Text(
                                    "Print",
                                    modifier = Modifier,
                                    color = getDualThemeColor(GreenBAC1B8, Gray2C373F),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 16.sp
                                )
                            }

                            // Opens ReconCalculationResultActivity in edit mode for this record
                            // and finishes the current activity; the order of putExtra calls does
                            // not matter. A null recon id makes the button do nothing.
                            CustomTextButton("View Details", onClick = {
                                recon.id?.let { id ->
                                    val intent =
                                        Intent(context, ReconCalculationResultActivity::class.java)
                                    intent.putExtra(ReconCalculationResultActivity.IS_EDIT, true)
                                    intent.putExtra(ReconCalculationResultActivity.ID, id)
                                    context.startActivity(intent)
                                    context.finish()
                                }
                            }, color = getDualThemeColor(GreenCAF77F, Green3C840E),
                                icon = R.drawable.arrow_right,
                                fontSize = 14.sp,
                                lineHeight = 16.sp
                            )
                        }

                    }
                }
            }

            // The bottom bar is drawn after the column, so it sits above it in the Box.
            // navigationBarsPadding keeps the buttons clear of the system navigation bar, and
            // weight(1f) on each button splits the width evenly.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.surfaceContainer)
                    .padding(start = 16.dp, end = 16.dp, bottom = 21.dp)
                    .navigationBarsPadding()
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                CustomFilledButton(
                    "Go to saved",
                    containerColor = GreenE1FCAB,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        goToSaved("peptide://dashboard/saved?type=${state.value.data?.type}")
                    }
                )

                CustomFilledButton(
                    "Continue",
                    onClick = {
                        onContinue()
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * The preview passes no-op callbacks and leaves viewModel at its default, so the view model is
 * still resolved through koinViewModel inside AppPreview.
 */
@Preview
@Composable
private fun SaveStatusPreview() {
    AppPreview {
        SaveStatusScreen({}, {})
    }
}
