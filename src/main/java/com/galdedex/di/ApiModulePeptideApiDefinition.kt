/*
 * Builds a PeptideApi for Koin from the HttpClient found in the resolving scope.
 */
package com.galdedex.di

import com.galdedex.data.remote.api.PeptideApi
import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ApiModulePeptideApiDefinition : Function2<Scope, ParametersHolder, PeptideApi> {
    /**
     * Passed parameters are ignored, and the client is looked up by type alone.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): PeptideApi =
            PeptideApi(scope.get<HttpClient>(null, null))
}
