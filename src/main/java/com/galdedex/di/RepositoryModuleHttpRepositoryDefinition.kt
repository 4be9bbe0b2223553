/*
 * Wires an HttpRepository from two scope lookups, the PeptideApi and a kotlinx Json instance, so
 * both must be registered before this runs.
 */
package com.galdedex.di

import com.galdedex.data.remote.api.PeptideApi
import com.galdedex.data.repository.HttpRepository
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryModuleHttpRepositoryDefinition : Function2<Scope, ParametersHolder, HttpRepository> {
    /**
     * Arguments are passed by position, the api first and the Json second, to match the
     * constructor order.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): HttpRepository =
            HttpRepository(scope.get<PeptideApi>(null, null), scope.get<Json>(null,
            null))
}
