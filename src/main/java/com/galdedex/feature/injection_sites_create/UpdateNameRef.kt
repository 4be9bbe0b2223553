package com.galdedex.feature.injection_sites_create

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to CreateInjectionSitesViewModel.updateName.
internal class UpdateNameRef(
  `receiver`: Any
) : FunctionReferenceImpl(1, `receiver`, CreateInjectionSitesViewModel::class.java, "updateName",
    "updateName(Ljava/lang/String;)V", 0), Function1<String, Unit> {
  /**
   * The receiver must be a CreateInjectionSitesViewModel, or this cast throws on the first call.
   */
  override fun invoke(p0: String): Unit = (this.receiver as CreateInjectionSitesViewModel).updateName(p0)
}
