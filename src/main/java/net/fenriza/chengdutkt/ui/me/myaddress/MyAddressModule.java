/*
 * Supplies the activity it was given, plus a MyAddressPresenter built from that activity, its
 * expert field and the activity again; both are per-activity scoped.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class MyAddressModule {
    private MyAddressActivity myAddressActivity;

    public MyAddressModule(MyAddressActivity myAddressActivity) {
        this.myAddressActivity = myAddressActivity;
    }

    @Provides
    @PerActivity
    MyAddressActivity provideMainActivity() {
        return myAddressActivity;
    }


    @Provides
    @PerActivity
    MyAddressPresenter provideMainActivityPresenter(MyAddressActivity activity) {
        // activity.expert must already be injected when this runs.
        return new MyAddressPresenter(activity, activity.expert,activity);
    }
}
