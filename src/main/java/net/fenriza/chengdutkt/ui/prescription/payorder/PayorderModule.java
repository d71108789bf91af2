/*
 * Module that holds the PayorderActivity passed to its constructor and provides, at activity
 * scope, both that activity and a presenter built around it.
 */
package net.fenriza.chengdutkt.ui.prescription.payorder;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class PayorderModule {
    private PayorderActivity activity;

    public PayorderModule(PayorderActivity activity) {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    PayorderActivity providePayOrderActivity() {
        return activity;
    }

    @Provides
    @PerActivity
    PayorderPresenter providePayorerPresenter() {
        // The activity serves as both context and view, and its expert field is read at this
        // moment, so it must already be injected or the presenter keeps null.
        return new PayorderPresenter(activity, activity, activity.expert);
    }
}
