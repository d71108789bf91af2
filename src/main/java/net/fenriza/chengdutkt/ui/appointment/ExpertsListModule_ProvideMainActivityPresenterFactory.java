/*
 * Builds the ExpertsListPresenter by first resolving the activity from its provider and then
 * passing it to the module, rejecting a null result.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExpertsListModule_ProvideMainActivityPresenterFactory implements Factory<ExpertsListPresenter> {
  private final ExpertsListModule module;

  private final Provider<ExpertsListActivity> expertsListActivityProvider;

  public ExpertsListModule_ProvideMainActivityPresenterFactory(
      ExpertsListModule module, Provider<ExpertsListActivity> expertsListActivityProvider) {
    // These asserts guard the constructor arguments only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert expertsListActivityProvider != null;
    this.expertsListActivityProvider = expertsListActivityProvider;
  }

  @Override
  public ExpertsListPresenter get() {
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(expertsListActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExpertsListPresenter> create(
      ExpertsListModule module, Provider<ExpertsListActivity> expertsListActivityProvider) {
    return new ExpertsListModule_ProvideMainActivityPresenterFactory(
        module, expertsListActivityProvider);
  }
}
