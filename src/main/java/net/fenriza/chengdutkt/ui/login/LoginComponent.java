/*
 * Activity-scoped Dagger component that combines AppComponent's bindings with LoginModule and
 * injects LoginActivity's fields.
 */
package net.fenriza.chengdutkt.ui.login;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = {AppComponent.class}, modules = {LoginModule.class})
public interface LoginComponent {
    LoginActivity inject(LoginActivity activity);
}
