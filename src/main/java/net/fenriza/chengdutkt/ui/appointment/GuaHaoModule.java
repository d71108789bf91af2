/*
 * Provides the held GuaHaoActivity and a presenter that uses that activity as both view and
 * context, plus its already injected expert field.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@dagger.Module
public class GuaHaoModule {

    private GuaHaoActivity guaHaoActivity;

    public GuaHaoModule(GuaHaoActivity guaHaoActivity) {
        this.guaHaoActivity = guaHaoActivity;
    }

    @Provides
    @PerActivity
    GuaHaoActivity provideMainActivity() {
        return guaHaoActivity;
    }

    @Provides
    @PerActivity
    GuaHaoPresenter provideMainActivityPresenter(GuaHaoActivity guaHaoActivity) {
        return new GuaHaoPresenter(guaHaoActivity, guaHaoActivity, guaHaoActivity.expert);
    }

}
