/*
 * Supplies a PeptideFirestoreRepository to Koin. It takes no injected dependencies, so the scope
 * and the parameters go unused.
 */
package com.galdedex.di

import com.galdedex.data.repository.PeptideFirestoreRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryModulePeptideFirestoreRepositoryDefinition : Function2<Scope, ParametersHolder,
        PeptideFirestoreRepository> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): PeptideFirestoreRepository =
            PeptideFirestoreRepository()
}
