/*
 * Per-activity component that joins RegisterInputPhoneComponentModule to what AppComponent
 * exposes; inject fills the phone screen's fields.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = RegisterInputPhoneComponentModule.class)

public interface RegisterInputPhoneComponent {
    RegisterInputPhoneActivity inject(RegisterInputPhoneActivity activity);
}
