/*
 * Supplies the activity and its presenter to the component. The constructor also writes patientId
 * into the activity.
 */
package net.fenriza.chengdutkt.ui.healthdoc;

import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@dagger.Module
public class HealthDocModule {
    private HealthDocActivity activity;

    public HealthDocModule(HealthDocActivity activity) {
        // This runs when the module is created, before injection, so patientId is already set when
        // onCreate first uses it.
        activity. patientId = activity.getIntent().getStringExtra("patientId");
        this.activity = activity;
    }


    @Provides
    @PerActivity
    HealthDocActivity provideHealthDocActivity() {
        return activity;
    }

    @Provides
    @PerActivity
    HealthDocPresenter provideHomeFragmentPresenter() {
        // Reads activity.expert when this is called, so that field must already be set; the
        // injector's order of assignments guarantees this.
        return new HealthDocPresenter(activity, activity, activity.expert);
    }
}
