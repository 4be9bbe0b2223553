package com.galdedex.feature.auth

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

/**
 * ComposableSingletons для AuthScreen
 * Кеширует composable lambda'ы для оптимизации производительности
 */
internal object ComposableSingletons {
    /**
     * Кешированный composable для индикатора загрузки
     */
    val progressIndicatorLambda: @Composable () -> Unit = {
        CircularProgressIndicator()
    }

    /**
     * Кешированный composable для AuthScreen
     */
    val authScreenLambda: @Composable () -> Unit = {
        AuthScreen()
    }
}
