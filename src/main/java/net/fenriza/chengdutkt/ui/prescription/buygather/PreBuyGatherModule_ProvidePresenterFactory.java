/*
 * Dagger factory that hands out the presenter from PreBuyGatherModule.providePresenter(). Each
 * get() calls the module again and rejects a null result.
 */
package net.fenriza.chengdutkt.ui.prescription.buygather;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreBuyGatherModule_ProvidePresenterFactory
    implements Factory<PreBuyGatherPresenter> {
  private final PreBuyGatherModule module;

  public PreBuyGatherModule_ProvidePresenterFactory(PreBuyGatherModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public PreBuyGatherPresenter get() {
    // A null presenter from the module ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreBuyGatherPresenter> create(PreBuyGatherModule module) {
    return new PreBuyGatherModule_ProvidePresenterFactory(module);
  }
}
