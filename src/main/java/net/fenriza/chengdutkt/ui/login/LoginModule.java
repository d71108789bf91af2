/*
 * Supplies the login activity and a presenter built from it. The presenter reads the activity's
 * expert field, so that field must be injected before the presenter is requested.
 */
package net.fenriza.chengdutkt.ui.login;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class LoginModule {
    private  LoginActivity loginActivity;

    public LoginModule(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Provides
    @PerActivity
    LoginActivity provideMainActivity() {
        return loginActivity;
    }

    @Provides
    @PerActivity
    LoginPresenter provideMainActivityPresenter(LoginActivity loginActivity) {
        return new LoginPresenter(loginActivity,loginActivity.expert);
    }
}
