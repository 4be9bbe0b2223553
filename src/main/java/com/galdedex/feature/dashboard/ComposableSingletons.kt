package com.galdedex.feature.dashboard

import androidx.compose.runtime.Composable

// Shows the dashboard screen with its default arguments.
internal val dashboardScreenContent: @Composable () -> Unit = {
    DashboardScreen()
}
