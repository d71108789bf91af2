/*
 * Wraps the module's presenter binding as a Factory. Each get builds a new PreBuyPresenter, which
 * is why the component wraps it in ScopedProvider to reuse one.
 */
package net.fenriza.chengdutkt.ui.prescription.buy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreBuyModule_ProvidePreBuyPresenterFactory implements Factory<PreBuyPresenter> {
  private final PreBuyModule module;

  public PreBuyModule_ProvidePreBuyPresenterFactory(PreBuyModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreBuyPresenter get() {
    // A null from the module raises NullPointerException with this message instead of reaching
    // injection.
    return Preconditions.checkNotNull(
        module.providePreBuyPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreBuyPresenter> create(PreBuyModule module) {
    return new PreBuyModule_ProvidePreBuyPresenterFactory(module);
  }
}
