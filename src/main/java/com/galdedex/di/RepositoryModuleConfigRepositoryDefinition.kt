/*
 * Creates a ConfigRepository for Koin and hands it the PreferencesDataStore that the same scope
 * provides.
 */
package com.galdedex.di

import com.galdedex.data.local.datastore.PreferencesDataStore
import com.galdedex.data.repository.ConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryModuleConfigRepositoryDefinition : Function2<Scope, ParametersHolder, ConfigRepository> {
    /**
     * A new repository is built on each invoke, and the data store is its only injected
     * dependency.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): ConfigRepository =
            ConfigRepository(scope.get<PreferencesDataStore>(null, null))
}
