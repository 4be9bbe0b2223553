package com.galdedex.feature.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.galdedex.R
import com.galdedex.component.CustomHorizontalDivider
import com.galdedex.component.CustomSwitch
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.Green2A6D08
import com.galdedex.other.theme.GreenD2E6BB
import com.galdedex.other.theme.GreenF2FDD4

// Notification switch rows (all, in-app and scheduled) shown inside the
// animated section of the settings screen. Turning a switch on first asks
// for the matching permission when it is not granted yet.
@Composable
fun AnimatedVisibilityScope.NotificationSettingsRows(
    model: SettingsViewModel,
    settingsState: State<SettingsUiState>,
    allNotificationPermission: PermissionState,
    inAppPermission: PermissionState,
    schedulePermission: PermissionState,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This 24dp spacer also sets the gap above the first row, so the column adds
                    // no top padding of its own.
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Modifier order matters here. Clipping comes first so the background
                        // fills a circle. Padding after the background keeps that circle around
                        // the glyph, giving 18 + 2 × 8 = 34dp across.
                        Icon(
                            painter = painterResource(R.drawable.bell),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(GreenF2FDD4, GreenD2E6BB))
                                .padding(8.dp)
                                .size(18.dp),
                            tint = Green2A6D08
                        )
                        // Weight 1f lets the label take the space left over, which pushes the
                        // switch to the row's end.
                        Text(
                            text = "All Notification",
                            modifier = Modifier.weight(1f),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W500
                        )
                        // The switch is controlled. It shows settingsState.value.allNotification
                        // and changes only when the model changes that state.
                        CustomSwitch(
                            checked = settingsState.value.allNotification,
                            {
                                // A request for true never sets the model directly. The setting is
                                // enabled only once the permission is already granted.
                                if (it) {
                                    if (allNotificationPermission.status.isGranted) {
                                        model.updateAllScheduleNotification(true)
                                    } else {
                                        // The model is not updated on this path, so the switch
                                        // stays as settingsState reports, since its checked value
                                        // comes only from that state.
                                        allNotificationPermission.launchPermissionRequest()
                                    }
                                } else {
                                    // Turning a switch off never checks or asks for permission;
                                    // the model is updated straight away.
                                    model.updateAllScheduleNotification(false)
                                }
                            }
                        )
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    // A divider separates only the first two rows. The second and third rows are
                    // split by a 24dp spacer alone.
                    CustomHorizontalDivider()
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.bell_ring),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(GreenF2FDD4, GreenD2E6BB))
                                .padding(8.dp)
                                .size(18.dp),
                            tint = Green2A6D08
                        )
                        Text(
                            text = "In-App Notification",
                            modifier = Modifier.weight(1f),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W500
                        )
                        CustomSwitch(
                            checked = settingsState.value.inAppNotification,
                            {
                                // Same rule as the first row, gated on inAppPermission. A denied
                                // request leaves inAppNotification unchanged.
                                if (it) {
                                    if (inAppPermission.status.isGranted) {
                                        model.updateInAppNotification(true)
                                    } else {
                                        inAppPermission.launchPermissionRequest()
                                    }
                                } else {
                                    model.updateInAppNotification(false)
                                }
                            }
                        )
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.calendar),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(getDualThemeColor(GreenF2FDD4, GreenD2E6BB))
                                .padding(8.dp)
                                .size(18.dp),
                            tint = Green2A6D08
                        )
                        Text(
                            text = "Schedule reminder",
                            modifier = Modifier.weight(1f),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W500
                        )
                        CustomSwitch(
                            checked = settingsState.value.scheduleNotification,
                            {
                                // Same rule again, gated on schedulePermission. Each row checks
                                // only its own permission, so granting one does not enable
                                // another.
                                if (it) {
                                    if (schedulePermission.status.isGranted) {
                                        model.updateScheduleNotification(true)
                                    } else {
                                        schedulePermission.launchPermissionRequest()
                                    }
                                } else {
                                    model.updateScheduleNotification(false)
                                }
                            }
                        )
                    }
                }
}
