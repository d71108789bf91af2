/*
 * Activity-scoped Dagger component that combines the finish module with bindings from AppComponent
 * and fills the finish activity's injected fields.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(
        modules = {FindPwdFinishModule.class},
        dependencies = {AppComponent.class}
)
public interface FindPwdFinishComponent {
    FindPwdFinishActivity inject(FindPwdFinishActivity mainActivity);
}
