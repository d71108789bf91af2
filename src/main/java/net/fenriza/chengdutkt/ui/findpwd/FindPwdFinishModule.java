/*
 * Dagger module that supplies the finish activity it was built with and a presenter made from that
 * activity.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class FindPwdFinishModule {

    private FindPwdFinishActivity findPwdFinishActivity;

    public FindPwdFinishModule(FindPwdFinishActivity findPwdFinishActivity) {
        this.findPwdFinishActivity = findPwdFinishActivity;
    }

    @Provides
    @PerActivity
    FindPwdFinishActivity provideMainActivity() {
        return findPwdFinishActivity;
    }

    @Provides
    @PerActivity
    FindPwdFinishPresenter provideMainActivityPresenter(FindPwdFinishActivity findPwdFinishActivity) {
        // The activity's expert field is read at call time, so it must already be injected.
        return new FindPwdFinishPresenter(findPwdFinishActivity,findPwdFinishActivity.expert);
    }
}
