/*
 * Builds a ScheduleRepository for Koin around the ScheduleDao looked up in the resolving scope.
 */
package com.galdedex.di

import com.galdedex.data.local.database.dao.ScheduleDao
import com.galdedex.data.repository.ScheduleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryModuleScheduleRepositoryDefinition : Function2<Scope, ParametersHolder, ScheduleRepository> {
    /**
     * Any ParametersHolder values are ignored, and the DAO is the only injected dependency.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): ScheduleRepository =
            ScheduleRepository(scope.get<ScheduleDao>(null, null))
}
