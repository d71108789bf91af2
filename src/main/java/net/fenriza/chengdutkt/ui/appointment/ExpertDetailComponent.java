/*
 * Connects the detail module to the app component's bindings for the scope of one activity.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = {ExpertDetailModule.class})
public interface ExpertDetailComponent {
    ExpertDetailActivity inject(ExpertDetailActivity expertDetailActivity);
}
