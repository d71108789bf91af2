/*
 * Wraps PreBuyMergeModule.providePreBuyMergePresenter as a Dagger Factory, so each get() builds a
 * new presenter and rejects a null one. The component wraps it in ScopedProvider to keep a single
 * instance.
 */
package net.fenriza.chengdutkt.ui.prescription.buymerge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreBuyMergeModule_ProvidePreBuyMergePresenterFactory
    implements Factory<PreBuyMergePresenter> {
  private final PreBuyMergeModule module;

  public PreBuyMergeModule_ProvidePreBuyMergePresenterFactory(PreBuyMergeModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreBuyMergePresenter get() {
    return Preconditions.checkNotNull(
        module.providePreBuyMergePresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreBuyMergePresenter> create(PreBuyMergeModule module) {
    return new PreBuyMergeModule_ProvidePreBuyMergePresenterFactory(module);
  }
}
