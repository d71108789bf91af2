/*
 * Provider that returns the activity held by a SettingModule. It goes through
 * Preconditions.checkNotNull, so a null from the module raises NullPointerException instead of
 * being handed on.
 */
package net.fenriza.chengdutkt.ui.me.setting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingModule_ProvideMainActivityFactory implements Factory<SettingActivity> {
  private final SettingModule module;

  public SettingModule_ProvideMainActivityFactory(SettingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SettingActivity get() {
    return Preconditions.checkNotNull(
        module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingActivity> create(SettingModule module) {
    return new SettingModule_ProvideMainActivityFactory(module);
  }
}
