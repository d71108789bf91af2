/*
 * Supplies the detail activity and its presenter to the activity component. The module holds the
 * activity passed to its constructor. The presenter is built from that activity, which serves as
 * view and as context, and from the activity's expert field.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

/**
 * 专家详情界面 module
 * 该module用于针对 {@link ExpertDetailActivity}
 * 主要用于提供 presenter 供dagger注入进去
 *
 */
@Module
public class ExpertDetailModule {
    private ExpertDetailActivity expertDetailActivity;

    public ExpertDetailModule(ExpertDetailActivity expertDetailActivity) {
        this.expertDetailActivity = expertDetailActivity;
    }

    @Provides
    @PerActivity
    ExpertDetailActivity provideMainActivity() {
        return expertDetailActivity;
    }

    @Provides
    @PerActivity
    ExpertDetailPresenter provideMainActivityPresenter(ExpertDetailActivity expertDetailActivity) {
        // The activity's expert field must already be set here. Otherwise the presenter gets a
        // null Expert.
        return new ExpertDetailPresenter(expertDetailActivity, expertDetailActivity, expertDetailActivity.expert);
    }

}
