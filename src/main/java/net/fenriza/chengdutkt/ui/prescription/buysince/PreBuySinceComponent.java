/*
 * Activity-scoped Dagger component that combines AppComponent's bindings with PreBuySinceModule;
 * inject fills a PreBuySinceActivity and returns that same activity.
 */
package net.fenriza.chengdutkt.ui.prescription.buysince;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(
  dependencies = AppComponent.class,
  modules = PreBuySinceModule.class
)
public interface PreBuySinceComponent {
    PreBuySinceActivity inject(PreBuySinceActivity activity);
}
