/*
 * Adapts PreBuySinceModule.providePreBuySinceActivity to Dagger's Factory. Each get calls the
 * module and throws NullPointerException on a null result. The module returns the activity it was
 * built with, so every get yields that same object.
 */
package net.fenriza.chengdutkt.ui.prescription.buysince;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreBuySinceModule_ProvidePreBuySinceActivityFactory
    implements Factory<PreBuySinceActivity> {
  private final PreBuySinceModule module;

  public PreBuySinceModule_ProvidePreBuySinceActivityFactory(PreBuySinceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreBuySinceActivity get() {
    return Preconditions.checkNotNull(
        module.providePreBuySinceActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreBuySinceActivity> create(PreBuySinceModule module) {
    return new PreBuySinceModule_ProvidePreBuySinceActivityFactory(module);
  }
}
