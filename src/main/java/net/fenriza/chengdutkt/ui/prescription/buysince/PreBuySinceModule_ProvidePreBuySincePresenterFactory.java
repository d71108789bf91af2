/*
 * Adapts PreBuySinceModule.providePreBuySincePresenter to Dagger's Factory. Each get calls the
 * module, which constructs a new presenter every time, so a single shared instance needs a scoping
 * provider around this factory. A null result throws NullPointerException.
 */
package net.fenriza.chengdutkt.ui.prescription.buysince;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreBuySinceModule_ProvidePreBuySincePresenterFactory
    implements Factory<PreBuySincePresenter> {
  private final PreBuySinceModule module;

  public PreBuySinceModule_ProvidePreBuySincePresenterFactory(PreBuySinceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreBuySincePresenter get() {
    return Preconditions.checkNotNull(
        module.providePreBuySincePresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreBuySincePresenter> create(PreBuySinceModule module) {
    return new PreBuySinceModule_ProvidePreBuySincePresenterFactory(module);
  }
}
