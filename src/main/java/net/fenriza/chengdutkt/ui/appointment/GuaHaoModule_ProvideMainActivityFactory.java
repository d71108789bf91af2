/*
 * Returns the GuaHaoActivity stored in GuaHaoModule, throwing NullPointerException with a fixed
 * message if the module yields null; create just wraps the constructor.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GuaHaoModule_ProvideMainActivityFactory implements Factory<GuaHaoActivity> {
  private final GuaHaoModule module;

  public GuaHaoModule_ProvideMainActivityFactory(GuaHaoModule module) {
    // Asserts run only with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public GuaHaoActivity get() {
    return Preconditions.checkNotNull(
        module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GuaHaoActivity> create(GuaHaoModule module) {
    return new GuaHaoModule_ProvideMainActivityFactory(module);
  }
}
