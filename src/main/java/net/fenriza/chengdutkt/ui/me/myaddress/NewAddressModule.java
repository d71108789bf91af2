/*
 * Binds the new-address activity and its presenter in the per-activity scope. The module keeps the
 * activity given to its constructor and builds the presenter from that activity and its expert
 * field, so expert must be injected before the presenter is requested.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class NewAddressModule {

    private NewAddressActivity newAddressActivity;

    public NewAddressModule(NewAddressActivity newAddressActivity) {
        this.newAddressActivity = newAddressActivity;
    }

    @PerActivity
    @Provides
    NewAddressActivity provideMainActivity() {
        return newAddressActivity;
    }

    @PerActivity
    @Provides
    NewAddressPresenter provideMainActivityPresenter(NewAddressActivity newAddressActivity){
        return new NewAddressPresenter(newAddressActivity, newAddressActivity.expert);
    }

}
