/*
 * Adapts PreBuyVisitModule.providePreBuyVisitActivity to Dagger's Factory. Each get calls the
 * module and throws NullPointerException on a null result. The module returns the activity it was
 * built with, so every get yields that same object.
 */
package net.fenriza.chengdutkt.ui.prescription.buyvisit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreBuyVisitModule_ProvidePreBuyVisitActivityFactory
    implements Factory<PreBuyVisitActivity> {
  private final PreBuyVisitModule module;

  public PreBuyVisitModule_ProvidePreBuyVisitActivityFactory(PreBuyVisitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreBuyVisitActivity get() {
    return Preconditions.checkNotNull(
        module.providePreBuyVisitActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreBuyVisitActivity> create(PreBuyVisitModule module) {
    return new PreBuyVisitModule_ProvidePreBuyVisitActivityFactory(module);
  }
}
