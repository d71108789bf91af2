/*
 * Wraps PreBuyMergeModule.providePreBuyMergeActivity as a Dagger Factory. Each get() calls the
 * module again and throws NullPointerException with the message below if the module returns null.
 */
package net.fenriza.chengdutkt.ui.prescription.buymerge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreBuyMergeModule_ProvidePreBuyMergeActivityFactory
    implements Factory<PreBuyMergeActivity> {
  private final PreBuyMergeModule module;

  public PreBuyMergeModule_ProvidePreBuyMergeActivityFactory(PreBuyMergeModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreBuyMergeActivity get() {
    return Preconditions.checkNotNull(
        module.providePreBuyMergeActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreBuyMergeActivity> create(PreBuyMergeModule module) {
    return new PreBuyMergeModule_ProvidePreBuyMergeActivityFactory(module);
  }
}
