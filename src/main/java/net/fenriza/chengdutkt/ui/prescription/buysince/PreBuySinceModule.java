/*
 * Binds the given activity and a presenter built from it. The constructor first copies the
 * intent's orderkey extra (null if absent) and orderType extra (0 if absent) into the activity.
 */
package net.fenriza.chengdutkt.ui.prescription.buysince;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class PreBuySinceModule {
    private PreBuySinceActivity activity;

    public PreBuySinceModule(PreBuySinceActivity activity) {
        activity.orderKey=activity.getIntent().getStringExtra("orderkey");
        activity.orderType=activity.getIntent().getIntExtra("orderType",0);
        this.activity = activity;
    }

    @Provides
    @PerActivity
    PreBuySinceActivity providePreBuySinceActivity() {
        return activity;
    }

    @Provides
    @PerActivity
    PreBuySincePresenter providePreBuySincePresenter() {
        // Uses activity.expert as it stands when called, which is null before injection sets it.
        return new PreBuySincePresenter(activity,activity,activity.expert);
    }
}
