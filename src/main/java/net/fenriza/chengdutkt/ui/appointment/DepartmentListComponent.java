/*
 * Declares the per-activity graph for DepartmentListActivity, drawing on AppComponent and
 * DepartmentListModule; inject fills the activity's fields and returns it.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(
    dependencies = AppComponent.class,
    modules = {
            DepartmentListModule.class
    }
)
public interface DepartmentListComponent {
    DepartmentListActivity inject(DepartmentListActivity activity);
}
