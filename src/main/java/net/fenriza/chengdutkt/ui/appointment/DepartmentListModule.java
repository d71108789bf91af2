/*
 * Provides the DepartmentListActivity it was built with and a presenter for it, both scoped to one
 * activity component.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class DepartmentListModule {

    private DepartmentListActivity departmentListActivity;

    public DepartmentListModule(DepartmentListActivity departmentListActivity) {
        this.departmentListActivity = departmentListActivity;
    }

    @Provides
    @PerActivity
    DepartmentListActivity provideMainActivity() {
        return departmentListActivity;
    }

    @Provides
    @PerActivity
    DepartmentListPresenter provideMainActivityPresenter(DepartmentListActivity departmentListActivity) {
        // Reads departmentListActivity.expert at creation, so that field must already be injected;
        // the members injector sets expert before requesting the presenter.
        DepartmentListPresenter departmentListPresenter = new DepartmentListPresenter(departmentListActivity, departmentListActivity, departmentListActivity.expert);
        return departmentListPresenter;
    }
}
