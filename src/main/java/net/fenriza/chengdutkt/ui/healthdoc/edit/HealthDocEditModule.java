/*
 * Provides the edit screen's activity, and a presenter built from it, for the activity scope.
 * Constructing the module also loads the record being edited and the patient id from the
 * activity's intent.
 */
package net.fenriza.chengdutkt.ui.healthdoc.edit;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.entity.HealthDoc;

@Module
public class HealthDocEditModule {
    private HealthDocEditActivity activity;

    public HealthDocEditModule(HealthDocEditActivity activity) {
        // Building the module has side effects: it copies the "healthdoc" and "patientId" intent
        // extras into the activity, so the activity's intent must already be set.
        activity.healthDoc = (HealthDoc) activity.getIntent().getSerializableExtra("healthdoc");
        activity.patientId=activity.getIntent().getStringExtra("patientId");
        this.activity = activity;
    }

    @Provides
    @PerActivity
    HealthDocEditActivity provideHealthDocEditActivity() {
        return activity;
    }

    @Provides
    @PerActivity
    HealthDocEditPresenter provideHealthDocEditPresenter() {
        // The activity serves as both the Context and the View; activity.expert must already be
        // injected when this runs.
        return new HealthDocEditPresenter(activity, activity,activity.expert);
    }
}
