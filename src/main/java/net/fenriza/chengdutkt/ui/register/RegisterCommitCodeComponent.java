/*
 * Activity-scoped component that depends on AppComponent and RegisterCommitCodeModule; its one
 * inject method fills a RegisterCommitCodeActivity's fields and returns that activity.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = RegisterCommitCodeModule.class)
public interface RegisterCommitCodeComponent {
    RegisterCommitCodeActivity inject(RegisterCommitCodeActivity activity);
}
