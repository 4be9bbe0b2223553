/*
 * Supplies a RemoteConfigRepository built with no arguments, so nothing is resolved from the scope
 * and the parameters are ignored.
 */
package com.galdedex.di

import com.galdedex.data.repository.RemoteConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryModuleRemoteConfigRepositoryDefinition : Function2<Scope, ParametersHolder, RemoteConfigRepository> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): RemoteConfigRepository =
            RemoteConfigRepository()
}
