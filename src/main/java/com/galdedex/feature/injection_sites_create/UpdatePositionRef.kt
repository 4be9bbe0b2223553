package com.galdedex.feature.injection_sites_create

import com.galdedex.component.DropdownModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to CreateInjectionSitesViewModel.updatePosition.
internal class UpdatePositionRef(
  `receiver`: Any
) : FunctionReferenceImpl(1, `receiver`, CreateInjectionSitesViewModel::class.java, "updatePosition",
    "updatePosition(Lcom/galdedex/component/DropdownModel;)V", 0), Function1<DropdownModel<String>, Unit> {
  /**
   * Throws ClassCastException on the first call unless the receiver is a
   * CreateInjectionSitesViewModel.
   */
  override fun invoke(p0: DropdownModel<String>): Unit = (this.receiver as CreateInjectionSitesViewModel).updatePosition(p0)
}
