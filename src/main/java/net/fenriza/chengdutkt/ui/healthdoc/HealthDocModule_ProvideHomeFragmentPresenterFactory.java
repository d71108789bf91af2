/*
 * A factory whose get() calls the module, which builds a new presenter on every call, and rejects
 * a null result. DaggerHealthDocComponent wraps it in ScopedProvider, so only the first presenter
 * is kept.
 */
package net.fenriza.chengdutkt.ui.healthdoc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HealthDocModule_ProvideHomeFragmentPresenterFactory
    implements Factory<HealthDocPresenter> {
  private final HealthDocModule module;

  public HealthDocModule_ProvideHomeFragmentPresenterFactory(HealthDocModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HealthDocPresenter get() {
    return Preconditions.checkNotNull(
        module.provideHomeFragmentPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HealthDocPresenter> create(HealthDocModule module) {
    return new HealthDocModule_ProvideHomeFragmentPresenterFactory(module);
  }
}
