/*
 * Supplies the activity and its presenter for the activity scope. The constructor also copies the
 * launching intent's extras into the activity's fields, with orderType defaulting to 0.
 */
package net.fenriza.chengdutkt.ui.prescription.buy;

import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.enums.OrderBuy;

@dagger.Module
public class PreBuyModule {
    private PreBuyActivity activity;

    public PreBuyModule(PreBuyActivity activity) {
        activity.orderKey = activity.getIntent().getStringExtra("orderkey");
        activity.orderType = activity.getIntent().getIntExtra("orderType", 0);
        activity.orderBuy = (OrderBuy) activity.getIntent().getSerializableExtra("orderbuystatus");
        this.activity = activity;
    }

    @Provides
    @PerActivity
    PreBuyActivity providePreBuyActivity() {
        return activity;
    }


    @Provides
    @PerActivity
    PreBuyPresenter providePreBuyPresenter() {
        // The activity serves as both context and view, and its expert field must already be
        // injected when this runs.
        return new PreBuyPresenter(activity, activity, activity.expert);
    }
}
