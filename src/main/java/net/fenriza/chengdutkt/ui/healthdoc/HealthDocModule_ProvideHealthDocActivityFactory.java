/*
 * A factory whose get() returns the module's activity each time and throws NullPointerException if
 * the module returns null. It does no caching itself; any single-instance behaviour must come from
 * a provider wrapped around it.
 */
package net.fenriza.chengdutkt.ui.healthdoc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HealthDocModule_ProvideHealthDocActivityFactory
    implements Factory<HealthDocActivity> {
  private final HealthDocModule module;

  public HealthDocModule_ProvideHealthDocActivityFactory(HealthDocModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HealthDocActivity get() {
    return Preconditions.checkNotNull(
        module.provideHealthDocActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HealthDocActivity> create(HealthDocModule module) {
    return new HealthDocModule_ProvideHealthDocActivityFactory(module);
  }
}
