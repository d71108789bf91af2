/*
 * Dagger factory that hands out the activity from PreBuyGatherModule.provideActivity(). Each get()
 * asks the module again and refuses a null result.
 */
package net.fenriza.chengdutkt.ui.prescription.buygather;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreBuyGatherModule_ProvideActivityFactory
    implements Factory<PreBuyGatherActivity> {
  private final PreBuyGatherModule module;

  public PreBuyGatherModule_ProvideActivityFactory(PreBuyGatherModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public PreBuyGatherActivity get() {
    // A null from the module ends in a NullPointerException that carries this message.
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreBuyGatherActivity> create(PreBuyGatherModule module) {
    return new PreBuyGatherModule_ProvideActivityFactory(module);
  }
}
