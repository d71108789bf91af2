/*
 * Fills a SettingActivity's expert and settingPresenter fields from two providers. injectMembers
 * sets both in a fixed order, and the static methods set either field on its own.
 */
package net.fenriza.chengdutkt.ui.me.setting;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<SettingPresenter> settingPresenterProvider;

  public SettingActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<SettingPresenter> settingPresenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert settingPresenterProvider != null;
    this.settingPresenterProvider = settingPresenterProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<Expert> expertProvider, Provider<SettingPresenter> settingPresenterProvider) {
    return new SettingActivity_MembersInjector(expertProvider, settingPresenterProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.expert = expertProvider.get();
    instance.settingPresenter = settingPresenterProvider.get();
  }

  public static void injectExpert(SettingActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectSettingPresenter(
      SettingActivity instance, Provider<SettingPresenter> settingPresenterProvider) {
    instance.settingPresenter = settingPresenterProvider.get();
  }
}
