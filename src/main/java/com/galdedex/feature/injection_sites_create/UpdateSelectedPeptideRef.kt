package com.galdedex.feature.injection_sites_create

import com.galdedex.component.DropdownModel
import com.galdedex.data.model.PeptideCalculationModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to CreateInjectionSitesViewModel.updateSelectedPeptide.
internal class UpdateSelectedPeptideRef(
  `receiver`: Any
) : FunctionReferenceImpl(1, `receiver`, CreateInjectionSitesViewModel::class.java,
    "updateSelectedPeptide",
    "updateSelectedPeptide(Lcom/galdedex/component/DropdownModel;)V", 0), Function1<DropdownModel<PeptideCalculationModel>, Unit> {
  /**
   * The receiver must be a CreateInjectionSitesViewModel; any other object throws
   * ClassCastException on the first call, not at construction.
   */
  override fun invoke(p0: DropdownModel<PeptideCalculationModel>): Unit =
      (this.receiver as CreateInjectionSitesViewModel).updateSelectedPeptide(p0)
}
