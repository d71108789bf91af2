/*
 * Activity-scoped Dagger component that takes its bindings from AppComponent and PayorderModule,
 * injects the fields of a PayorderActivity and returns that same activity.
 */
package net.fenriza.chengdutkt.ui.prescription.payorder;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = PayorderModule.class)
public interface PayorderComponent {
    PayorderActivity inject(PayorderActivity activity);
}
