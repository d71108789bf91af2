/*
 * On construction, reads the order key and the order-buy status from the activity's launching
 * intent into the activity's fields. It then supplies the activity, and a presenter that uses the
 * activity as both context and view.
 */
package net.fenriza.chengdutkt.ui.prescription.buymerge;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.enums.OrderBuy;

@Module
public class PreBuyMergeModule {

    private PreBuyMergeActivity activity;

    public PreBuyMergeModule(PreBuyMergeActivity activity) {

        activity.orderKey = activity.getIntent().getStringExtra("orderkey");
        activity.orderBuy = (OrderBuy) activity.getIntent().getSerializableExtra("orderbuystatus");

        this.activity = activity;
    }

    @Provides
    @PerActivity
    PreBuyMergeActivity providePreBuyMergeActivity() {
        return this.activity;
    }

    @Provides
    @PerActivity
    PreBuyMergePresenter providePreBuyMergePresenter() {
        // activity.expert is read at call time, so the Expert must already be injected when this
        // runs.
        return new PreBuyMergePresenter(this.activity, this.activity,activity.expert);
    }
}
