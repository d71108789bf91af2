/*
 * An activity-scoped component that gets Expert from AppComponent and the presenter from
 * HealthDocModule, and injects HealthDocActivity.
 */
package net.fenriza.chengdutkt.ui.healthdoc;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(
    dependencies = AppComponent.class,
    modules = HealthDocModule.class
)
public interface HealthDocComponent {
    HealthDocActivity inject(HealthDocActivity activity);
}
