/*
 * Hands out the activity held by ExpertsListModule, failing with a NullPointerException if the
 * module returns null; create is a static shortcut for the constructor.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExpertsListModule_ProvideMainActivityFactory implements Factory<ExpertsListActivity> {
  private final ExpertsListModule module;

  public ExpertsListModule_ProvideMainActivityFactory(ExpertsListModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ExpertsListActivity get() {
    return Preconditions.checkNotNull(
        module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExpertsListActivity> create(ExpertsListModule module) {
    return new ExpertsListModule_ProvideMainActivityFactory(module);
  }
}
