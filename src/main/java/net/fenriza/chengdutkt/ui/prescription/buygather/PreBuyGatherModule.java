/*
 * Supplies the activity and its presenter for the activity scope, and on construction copies the
 * order key and buy status from the activity's launch intent into its fields.
 */
package net.fenriza.chengdutkt.ui.prescription.buygather;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.enums.OrderBuy;

@Module
public class PreBuyGatherModule {
    private PreBuyGatherActivity mActivity;

    public PreBuyGatherModule(PreBuyGatherActivity activity) {
        activity.orderKey = activity.getIntent().getStringExtra("order_key");
        activity.orderBuy = (OrderBuy) activity.getIntent().getSerializableExtra("order_buy_status");
        mActivity = activity;
    }

    @PerActivity
    @Provides
    PreBuyGatherActivity provideActivity(){
        return mActivity;
    }

    @PerActivity
    @Provides
    PreBuyGatherPresenter providePresenter() {
        // The activity serves as both context and view; its expert field must already be injected
        // when this runs.
        return new PreBuyGatherPresenter(mActivity, mActivity, mActivity.expert);
    }
}
