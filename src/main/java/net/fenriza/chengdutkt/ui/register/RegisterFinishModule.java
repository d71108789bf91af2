/*
 * Supplies the finish screen's per-activity bindings: the activity given at construction and a
 * presenter built from that activity.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class RegisterFinishModule {
    private RegisterFinishActivity registerFinishActivity;

    public RegisterFinishModule(RegisterFinishActivity registerFinishActivity) {
        this.registerFinishActivity = registerFinishActivity;
    }

    @Provides
    @PerActivity
    RegisterFinishActivity provideMainActivity() {
        return registerFinishActivity;
    }

    @Provides
    @PerActivity
    RegisterFinishPresenter provideMainActivityPresenter(RegisterFinishActivity registerFinishActivity) {
        // Reads the activity's injected expert field, so expert must already be set when the
        // presenter is requested.
        return new RegisterFinishPresenter(registerFinishActivity, registerFinishActivity.expert);
    }
}
