/*
 * Component that injects SettingActivity, combining AppComponent's bindings with SettingModule
 * under the per-activity scope.
 */
package net.fenriza.chengdutkt.ui.me.setting;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@Component(dependencies = AppComponent.class, modules = SettingModule.class)
@PerActivity
public interface SettingComponent {
    SettingActivity inject(SettingActivity activity);
}
