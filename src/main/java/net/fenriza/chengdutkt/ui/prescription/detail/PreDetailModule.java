/*
 * Supplies the activity and its presenter to PreDetailComponent, one of each per activity scope.
 * Its constructor also copies the diagnosis key from the launching intent into the activity.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@dagger.Module
public class PreDetailModule {

    private PreDetailActivity activity;

    public PreDetailModule(PreDetailActivity activity) {
        // Reads the extra stored by PreDetailActivity.getinstance. A missing extra leaves
        // diagnosisKey null.
        activity.diagnosisKey = activity.getIntent().getStringExtra(PreDetailActivity.DIAGNOSISKEY);
        this.activity = activity;
    }

    @Provides
    @PerActivity
    PreDetailActivity providePreDetailActivity() {
        return activity;
    }

    @Provides
    @PerActivity
    PreDetailPresenter providePreDetailPresenter() {
        // The activity serves as both constructor arguments. activity.expert is read when this
        // method runs, so expert must already be injected.
        return new PreDetailPresenter(activity, activity, activity.expert);
    }
}
