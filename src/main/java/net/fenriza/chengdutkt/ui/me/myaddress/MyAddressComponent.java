/*
 * Dagger component scoped per activity that injects MyAddressActivity using AppComponent and
 * MyAddressModule.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class,modules = MyAddressModule.class)
public interface MyAddressComponent {

    public MyAddressActivity inject(MyAddressActivity myAddressActivity);
}
