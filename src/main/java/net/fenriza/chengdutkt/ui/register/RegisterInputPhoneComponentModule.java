/*
 * Supplies the phone-entry screen's per-activity bindings: the activity given at construction and
 * a presenter built from that activity.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class RegisterInputPhoneComponentModule {
    private RegisterInputPhoneActivity registerInputPhoneActivity;

    public RegisterInputPhoneComponentModule(RegisterInputPhoneActivity registerInputPhoneActivity) {
        this.registerInputPhoneActivity = registerInputPhoneActivity;
    }

    @Provides
    @PerActivity
    RegisterInputPhoneActivity provideMainActivity() {
        return registerInputPhoneActivity;
    }

    @Provides
    @PerActivity
    RegisterInputPhonePresenter provideMainActivityPresenter(RegisterInputPhoneActivity registerInputPhoneActivity) {
        // Reads the activity's injected expert field, so expert must already be set whenever this
        // presenter is requested.
        return new RegisterInputPhonePresenter(registerInputPhoneActivity, registerInputPhoneActivity.expert);
    }
}
