/*
 * Provider that builds a SettingPresenter by passing the activity from a second provider into the
 * module's presenter method, and rejects a null result.
 */
package net.fenriza.chengdutkt.ui.me.setting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingModule_ProvideMainActivityPresenterFactory
    implements Factory<SettingPresenter> {
  private final SettingModule module;

  private final Provider<SettingActivity> settingActivityProvider;

  public SettingModule_ProvideMainActivityPresenterFactory(
      SettingModule module, Provider<SettingActivity> settingActivityProvider) {
    assert module != null;
    this.module = module;
    assert settingActivityProvider != null;
    this.settingActivityProvider = settingActivityProvider;
  }

  @Override
  public SettingPresenter get() {
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(settingActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingPresenter> create(
      SettingModule module, Provider<SettingActivity> settingActivityProvider) {
    return new SettingModule_ProvideMainActivityPresenterFactory(module, settingActivityProvider);
  }
}
