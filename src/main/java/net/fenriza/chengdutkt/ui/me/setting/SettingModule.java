/*
 * Supplies the activity given at construction and a SettingPresenter built from it, both
 * per-activity scoped. The activity acts as the view, the context and the source of expert, which
 * must already be injected.
 */
package net.fenriza.chengdutkt.ui.me.setting;

import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@dagger.Module
public class SettingModule {
    private SettingActivity settingActivity;

    public SettingModule(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Provides
    @PerActivity
    SettingActivity provideMainActivity() {
        return settingActivity;
    }

    @Provides
    @PerActivity
    SettingPresenter provideMainActivityPresenter(SettingActivity settingActivity) {
        return new SettingPresenter(settingActivity, settingActivity, settingActivity.expert);
    }
}
