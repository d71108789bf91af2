/*
 * Wraps HealthDocEditModule.provideHealthDocEditPresenter as a Factory. Each get() calls the
 * module again and rejects a null result, so a caller wanting one shared presenter must wrap it in
 * a caching provider, as the component does with ScopedProvider.
 */
package net.fenriza.chengdutkt.ui.healthdoc.edit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HealthDocEditModule_ProvideHealthDocEditPresenterFactory
    implements Factory<HealthDocEditPresenter> {
  private final HealthDocEditModule module;

  public HealthDocEditModule_ProvideHealthDocEditPresenterFactory(HealthDocEditModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HealthDocEditPresenter get() {
    return Preconditions.checkNotNull(
        module.provideHealthDocEditPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HealthDocEditPresenter> create(HealthDocEditModule module) {
    return new HealthDocEditModule_ProvideHealthDocEditPresenterFactory(module);
  }
}
