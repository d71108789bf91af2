/*
 * Supplies the PayResult activity it was built with, and a presenter that uses that activity as
 * both its context and its view.
 */
package net.fenriza.chengdutkt.ui.prescription;

import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@dagger.Module
public class PayResutlModule
{
    private PayResult activity;

    public PayResutlModule(PayResult activity)
    {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    PayResult providePayResult()
    {
        return activity;
    }

    @Provides
    @PerActivity
    PayResultPresenter providePayResultPresenter()
    {
        // Reads activity.expert at call time, so the value is null unless that field was injected
        // first.
        return new PayResultPresenter(activity, activity, activity.expert);
    }
}
