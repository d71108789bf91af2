/*
 * Per-activity injector that takes bindings from AppComponent plus ExpertsListModule and fills
 * ExpertsListActivity, returning the same instance.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = ExpertsListModule.class)
public interface ExpertsListComponent {
    ExpertsListActivity inject(ExpertsListActivity expertsListActivity);
}
