/*
 * Produces the GuaHaoPresenter by resolving the activity from its provider and handing it to
 * GuaHaoModule, then rejecting a null result.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GuaHaoModule_ProvideMainActivityPresenterFactory implements Factory<GuaHaoPresenter> {
  private final GuaHaoModule module;

  private final Provider<GuaHaoActivity> guaHaoActivityProvider;

  public GuaHaoModule_ProvideMainActivityPresenterFactory(
      GuaHaoModule module, Provider<GuaHaoActivity> guaHaoActivityProvider) {
    assert module != null;
    this.module = module;
    assert guaHaoActivityProvider != null;
    this.guaHaoActivityProvider = guaHaoActivityProvider;
  }

  @Override
  public GuaHaoPresenter get() {
    // The activity provider is called on each get(), and the module reads that activity's expert
    // field at that moment, so expert must be injected first.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(guaHaoActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GuaHaoPresenter> create(
      GuaHaoModule module, Provider<GuaHaoActivity> guaHaoActivityProvider) {
    return new GuaHaoModule_ProvideMainActivityPresenterFactory(module, guaHaoActivityProvider);
  }
}
