/*
 * Module that holds the RegisterCommitCodeActivity it was built with and provides, at activity
 * scope, both that activity and a presenter made from it.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class RegisterCommitCodeModule {
    private RegisterCommitCodeActivity registerCommitCodeActivity;

    public RegisterCommitCodeModule(RegisterCommitCodeActivity activity) {
        this.registerCommitCodeActivity = activity;
    }

    @Provides
    @PerActivity
    RegisterCommitCodeActivity provideMainActivity() {
        return registerCommitCodeActivity;
    }

    @Provides
    @PerActivity
    RegisterCommitCodePresenter provideMainActivityPresenter(RegisterCommitCodeActivity activity) {
        // Reads activity.expert at call time, so the activity must have its expert injected first;
        // the members injector does that before it asks for the presenter.
        return new RegisterCommitCodePresenter(activity, activity.expert);
    }
}
