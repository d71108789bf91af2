/*
 * Per-activity component that joins RegisterFinishModule to what AppComponent exposes; inject
 * fills the finish screen's fields.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = RegisterFinishModule.class)

public interface RegisterFinishComponent {
    RegisterFinishActivity inject(RegisterFinishActivity activity);
}
