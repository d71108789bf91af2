/*
 * Per-activity injector combining AppComponent bindings with GuaHaoModule to fill a GuaHaoActivity
 * and return it.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = GuaHaoModule.class)
public interface GuaHaoComponent {
    GuaHaoActivity inject(GuaHaoActivity guaHaoActivity);
}
