/*
 * Declares the activity-scoped component that depends on AppComponent, uses PreBuyMergeModule and
 * injects PreBuyMergeActivity.
 */
package net.fenriza.chengdutkt.ui.prescription.buymerge;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = PreBuyMergeModule.class)
public interface PreBuyMergeComponent {
    PreBuyMergeActivity inject(PreBuyMergeActivity preBuyMergeActivity);
}
