/*
 * Supplies the activity itself and a presenter bound to it, both under the activity scope.
 */
package net.fenriza.chengdutkt.ui.prescription.listall;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class PreListAllModule {

    private PreListAllActivity activity;

    public PreListAllModule(PreListAllActivity activity) {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    PreListAllActivity providePreListAllActivity() {
        return activity;
    }

    @Provides
    @PerActivity
    PreListAllPresenter provideHomeFragmentPresenter() {
        // The activity serves as both the Android context and the view. activity.expert must
        // already be injected when this runs, or the presenter gets null.
        return new PreListAllPresenter(activity, activity, activity.expert);
    }

}
