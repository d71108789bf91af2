/*
 * Declares the activity-scoped component that depends on AppComponent, uses HealthDocEditModule,
 * and injects a HealthDocEditActivity, returning that same instance.
 */
package net.fenriza.chengdutkt.ui.healthdoc.edit;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = {HealthDocEditModule.class})
public interface HealthDocEditComponent {
    HealthDocEditActivity inject(HealthDocEditActivity activity);
}
