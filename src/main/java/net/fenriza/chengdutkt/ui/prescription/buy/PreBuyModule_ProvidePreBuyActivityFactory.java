/*
 * Exposes the module's activity binding as a Factory. Each get calls providePreBuyActivity and
 * throws NullPointerException if that returns null.
 */
package net.fenriza.chengdutkt.ui.prescription.buy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreBuyModule_ProvidePreBuyActivityFactory implements Factory<PreBuyActivity> {
  private final PreBuyModule module;

  public PreBuyModule_ProvidePreBuyActivityFactory(PreBuyModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreBuyActivity get() {
    // No caching happens here; the module holds a single activity, so every call returns that same
    // instance.
    return Preconditions.checkNotNull(
        module.providePreBuyActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreBuyActivity> create(PreBuyModule module) {
    return new PreBuyModule_ProvidePreBuyActivityFactory(module);
  }
}
