/*
 * Activity-scoped Dagger component joining AppComponent's bindings with PreBuyVisitModule; inject
 * fills a PreBuyVisitActivity and returns that same activity.
 */
package net.fenriza.chengdutkt.ui.prescription.buyvisit;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(
  dependencies = AppComponent.class,
  modules = PreBuyVisitModule.class
)
public interface PreBuyVisitComponent {
    PreBuyVisitActivity inject(PreBuyVisitActivity activity);
}
