/*
 * Hands the PreDetailActivity provided by a PreDetailModule to Dagger through the Factory
 * interface, and each get call asks the module again instead of caching.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreDetailModule_ProvidePreDetailActivityFactory implements Factory<PreDetailActivity> {
  private final PreDetailModule module;

  public PreDetailModule_ProvidePreDetailActivityFactory(PreDetailModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreDetailActivity get() {
    // A null from the module throws with this message.
    return Preconditions.checkNotNull(
        module.providePreDetailActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreDetailActivity> create(PreDetailModule module) {
    return new PreDetailModule_ProvidePreDetailActivityFactory(module);
  }
}
