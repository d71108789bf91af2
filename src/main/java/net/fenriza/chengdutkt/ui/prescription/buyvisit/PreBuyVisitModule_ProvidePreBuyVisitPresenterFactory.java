/*
 * Adapts PreBuyVisitModule.providePreBuyVisitPresenter to Dagger's Factory. Each get calls the
 * module, which constructs a new presenter every time; DaggerPreBuyVisitComponent wraps it in a
 * ScopedProvider to keep one. A null result throws NullPointerException.
 */
package net.fenriza.chengdutkt.ui.prescription.buyvisit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreBuyVisitModule_ProvidePreBuyVisitPresenterFactory
    implements Factory<PreBuyVisitPresenter> {
  private final PreBuyVisitModule module;

  public PreBuyVisitModule_ProvidePreBuyVisitPresenterFactory(PreBuyVisitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreBuyVisitPresenter get() {
    return Preconditions.checkNotNull(
        module.providePreBuyVisitPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreBuyVisitPresenter> create(PreBuyVisitModule module) {
    return new PreBuyVisitModule_ProvidePreBuyVisitPresenterFactory(module);
  }
}
