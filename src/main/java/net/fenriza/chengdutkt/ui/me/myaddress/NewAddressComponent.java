/*
 * Per-activity injector for NewAddressActivity, taking shared bindings from AppComponent and
 * screen bindings from NewAddressModule.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = NewAddressModule.class)
public interface NewAddressComponent {

  NewAddressActivity inject(NewAddressActivity newAddressActivity);

}
