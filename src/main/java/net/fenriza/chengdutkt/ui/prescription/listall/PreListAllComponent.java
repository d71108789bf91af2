/*
 * Activity-scoped component that draws on AppComponent and PreListAllModule to fill a
 * PreListAllActivity's injected fields.
 */
package net.fenriza.chengdutkt.ui.prescription.listall;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = {PreListAllModule.class})
public interface PreListAllComponent{
    PreListAllActivity inject(PreListAllActivity activity);
}
