package com.galdedex.component

/*
* DSL marker for ContainerScope.
* Marking ensures that this receiver is not mixed with other implicit receivers.
*/
@DslMarker
annotation class ContainerScopeMarker
