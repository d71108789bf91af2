/*
 * Declares the activity-scoped component that injects PreBuyGatherActivity using
 * PreBuyGatherModule plus objects exported by AppComponent.
 */
package net.fenriza.chengdutkt.ui.prescription.buygather;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(modules = PreBuyGatherModule.class, dependencies = AppComponent.class)
public interface PreBuyGatherComponent {
    PreBuyGatherActivity inject(PreBuyGatherActivity activity);
}
