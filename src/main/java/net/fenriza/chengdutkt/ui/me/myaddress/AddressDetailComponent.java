/*
 * Dagger component for the address screen, scoped per activity: it depends on the app-wide
 * component, adds AddressDetailModule's bindings and injects the activity's fields.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(
    dependencies = AppComponent.class, modules = AddressDetailModule.class
)
public interface AddressDetailComponent {
    AddressDetailActivity inject(AddressDetailActivity addressDetailActivity);
}
