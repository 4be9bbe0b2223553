/*
 * Creates a PeptideRepository for Koin from two scope lookups, the PreferencesDataStore and the
 * PeptideDao, each resolved by type with no qualifier.
 */
package com.galdedex.di

import com.galdedex.data.local.database.dao.PeptideDao
import com.galdedex.data.local.datastore.PreferencesDataStore
import com.galdedex.data.repository.PeptideRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryModulePeptideRepositoryDefinition : Function2<Scope, ParametersHolder, PeptideRepository> {
    /**
     * Order matters here: the data store goes first and the DAO second.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): PeptideRepository =
            PeptideRepository(scope.get<PreferencesDataStore>(null, null),
            scope.get<PeptideDao>(null, null))
}
