/*
 * Dagger module that supplies the phone-input activity it was built with and a presenter made from
 * that activity.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class FindPwdInputPhoneModule {

    private FindPwdInputPhoneActivity findPwdInputPhoneActivity;

    public FindPwdInputPhoneModule(FindPwdInputPhoneActivity findPwdInputPhoneActivity) {
        this.findPwdInputPhoneActivity = findPwdInputPhoneActivity;
    }

    @Provides
    @PerActivity
    FindPwdInputPhoneActivity provideMainActivity() {
        return findPwdInputPhoneActivity;
    }

    @Provides
    @PerActivity
    FindPwdInputPhonePresenter provideMainActivityPresenter(FindPwdInputPhoneActivity findPwdInputPhoneActivity) {
        // The activity's expert field is read at call time, so it must already be injected or the
        // presenter receives its earlier value.
        return new FindPwdInputPhonePresenter(findPwdInputPhoneActivity,findPwdInputPhoneActivity.expert);
    }
}
