/*
 * Creates an AdaptyRepository for Koin, backed by the PreferencesDataStore resolved from the
 * scope.
 */
package com.galdedex.di

import com.galdedex.data.local.datastore.PreferencesDataStore
import com.galdedex.data.repository.AdaptyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryModuleAdaptyRepositoryDefinition : Function2<Scope, ParametersHolder, AdaptyRepository> {
    /**
     * A null qualifier and null parameters mean the unqualified PreferencesDataStore binding is
     * used; params is ignored.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): AdaptyRepository =
            AdaptyRepository(scope.get<PreferencesDataStore>(null, null))
}
