/*
 * Binds the given activity and a presenter built from it. The constructor first copies the
 * intent's orderkey extra (null if absent) and orderType extra (0 if absent) into the activity.
 */
package net.fenriza.chengdutkt.ui.prescription.buyvisit;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class PreBuyVisitModule {
    private PreBuyVisitActivity activity;

    public PreBuyVisitModule(PreBuyVisitActivity activity) {
        activity.orderKey=activity.getIntent().getStringExtra("orderkey");
        activity.orderType=activity.getIntent().getIntExtra("orderType",0);
        this.activity = activity;
    }

    @Provides
    @PerActivity
    PreBuyVisitActivity providePreBuyVisitActivity() {
        return activity;
    }

    @Provides
    @PerActivity
    PreBuyVisitPresenter providePreBuyVisitPresenter() {
        // Reads activity.expert at call time, so the expert is null if injection has not set it
        // yet.
        return new PreBuyVisitPresenter(activity,activity,activity.expert);
    }
}
