/*
 * Declares the activity-scoped injector for PreBuyActivity, drawing on the application component
 * and PreBuyModule; inject returns the same activity.
 */
package net.fenriza.chengdutkt.ui.prescription.buy;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(
    dependencies = AppComponent.class,
    modules = PreBuyModule.class
)
public interface PreBuyComponent {
    PreBuyActivity inject(PreBuyActivity activity);
}
