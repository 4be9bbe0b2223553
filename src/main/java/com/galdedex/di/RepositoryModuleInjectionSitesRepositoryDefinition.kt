/*
 * Builds an InjectionSitesRepository for Koin on top of the InjectionSitesDao resolved by type
 * from the scope.
 */
package com.galdedex.di

import com.galdedex.data.local.database.dao.InjectionSitesDao
import com.galdedex.data.repository.InjectionSitesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryModuleInjectionSitesRepositoryDefinition : Function2<Scope, ParametersHolder, InjectionSitesRepository> {
    /**
     * Resolution throws if no InjectionSitesDao is bound; params is unused.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): InjectionSitesRepository =
            InjectionSitesRepository(scope.get<InjectionSitesDao>(null, null))
}
