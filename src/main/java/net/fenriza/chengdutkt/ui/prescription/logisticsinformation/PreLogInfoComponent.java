/*
 * Activity-scoped component that takes its Expert binding from AppComponent and its other bindings
 * from PreLogInfoModule to fill PreLogInfoActivity.
 */
package net.fenriza.chengdutkt.ui.prescription.logisticsinformation;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = {PreLogInfoModule.class})
public interface PreLogInfoComponent{
    PreLogInfoActivity inject(PreLogInfoActivity activity);
}
