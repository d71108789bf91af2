/*
 * Supplies the logistics activity and a presenter bound to it for the activity scope.
 */
package net.fenriza.chengdutkt.ui.prescription.logisticsinformation;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class PreLogInfoModule {

    private PreLogInfoActivity activity;

    public PreLogInfoModule(PreLogInfoActivity activity) {
        // The order key is read from the launching intent here, so it is in place once the
        // component is built.
        activity.orderKey=activity.getIntent().getStringExtra(PreLogInfoActivity.ORDERKEY);
        this.activity = activity;
    }

    @Provides
    @PerActivity
    PreLogInfoActivity providePreLogInfoActivity() {
        return activity;
    }

    @Provides
    @PerActivity
    PreLogInfoPresenter providePreLogInfoPresenter() {
        // The activity acts as context and view. activity.expert must be injected before this
        // runs, which the members injector ensures.
        return new PreLogInfoPresenter(activity, activity, activity.expert);
    }

}
