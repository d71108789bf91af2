/*
 * Supplies the activity it was built with, and a presenter built from that activity and its expert
 * field, each once per activity scope.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@dagger.Module
public class ExpertsListModule {

    private ExpertsListActivity expertsListActivity;

    public ExpertsListModule(ExpertsListActivity expertsListActivity) {
        this.expertsListActivity = expertsListActivity;
    }

    @Provides
    @PerActivity
    ExpertsListActivity provideMainActivity() {
        return expertsListActivity;
    }

    @Provides
    @PerActivity
    ExpertsListPresenter provideMainActivityPresenter(ExpertsListActivity expertsListActivity) {
        return new ExpertsListPresenter(expertsListActivity,expertsListActivity.expert);
    }

}
