/*
 * Dagger component scoped per activity that fills the code-entry screen's injected fields, taking
 * shared bindings from AppComponent.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(
	modules = FindPwdCommitCodeModule.class,
	dependencies = AppComponent.class
)
public interface FindPwdCommitCodeComponent {
	FindPwdCommitCodeActivity inject(FindPwdCommitCodeActivity activity);
}
