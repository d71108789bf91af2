/*
 * Wraps HealthDocEditModule.provideHealthDocEditActivity as a Factory. Each get() calls the module
 * and throws a NullPointerException with a message if the result is null; create() is the static
 * way to build one.
 */
package net.fenriza.chengdutkt.ui.healthdoc.edit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HealthDocEditModule_ProvideHealthDocEditActivityFactory
    implements Factory<HealthDocEditActivity> {
  private final HealthDocEditModule module;

  public HealthDocEditModule_ProvideHealthDocEditActivityFactory(HealthDocEditModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HealthDocEditActivity get() {
    return Preconditions.checkNotNull(
        module.provideHealthDocEditActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HealthDocEditActivity> create(HealthDocEditModule module) {
    return new HealthDocEditModule_ProvideHealthDocEditActivityFactory(module);
  }
}
