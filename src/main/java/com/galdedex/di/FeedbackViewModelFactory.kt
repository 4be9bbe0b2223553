package com.galdedex.di

import androidx.lifecycle.ViewModel
import com.galdedex.data.repository.HttpRepository
import com.galdedex.feature.feedback.FeedbackViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Фабрика Koin для создания FeedbackViewModel.
 */
internal class FeedbackViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel {
        // Throws if HttpRepository has no definition reachable from this scope.
        val httpRepository = scope.get<HttpRepository>()

        // Builds a new view model on every call.
        return FeedbackViewModel(
            httpRepository = httpRepository
        )
    }
}
