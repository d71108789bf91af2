/*
 * Declares the per-activity injector for PayResult, taking Expert from AppComponent and the
 * presenter from PayResutlModule.
 */
package net.fenriza.chengdutkt.ui.prescription;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = PayResutlModule.class)
public interface PayResultComponent
{
    PayResult inject(PayResult activity);
}
