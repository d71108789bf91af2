/*
 * Supplies the activity it was built with, plus a per-activity presenter that uses that activity
 * as both context and view together with its expert field, so expert has to be injected before
 * this presenter is requested.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class AddressDetailModule {

    private AddressDetailActivity addressDetailActivity;

    public AddressDetailModule(AddressDetailActivity addressDetailActivity) {
        this.addressDetailActivity = addressDetailActivity;
    }

    @Provides
    @PerActivity
    AddressDetailActivity provideMainActivity() {
        return addressDetailActivity;
    }

    @Provides
    @PerActivity
    AddressDetailPresenter provideMainActivityPresenter(AddressDetailActivity mainActivity) {
        return new AddressDetailPresenter(mainActivity, mainActivity.expert, mainActivity);
    }
}
