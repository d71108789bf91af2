/*
 * Hands the PreDetailPresenter provided by a PreDetailModule to Dagger through the Factory
 * interface, and each get call asks the module again with nothing cached here.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreDetailModule_ProvidePreDetailPresenterFactory implements Factory<PreDetailPresenter> {
  private final PreDetailModule module;

  public PreDetailModule_ProvidePreDetailPresenterFactory(PreDetailModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreDetailPresenter get() {
    // A null result throws NullPointerException with the message shown rather than reaching the
    // injected class.
    return Preconditions.checkNotNull(
        module.providePreDetailPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreDetailPresenter> create(PreDetailModule module) {
    return new PreDetailModule_ProvidePreDetailPresenterFactory(module);
  }
}
