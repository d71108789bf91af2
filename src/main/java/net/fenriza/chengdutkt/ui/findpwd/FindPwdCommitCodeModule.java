/*
 * Supplies the code-entry activity and a presenter built from it to the component. The activity
 * serves as the presenter's context and also provides the expert instance.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class FindPwdCommitCodeModule {

	private FindPwdCommitCodeActivity findPwdCommitCodeActivity;

	public FindPwdCommitCodeModule(FindPwdCommitCodeActivity findPwdCommitCodeActivity) {
		this.findPwdCommitCodeActivity = findPwdCommitCodeActivity;
	}

	@Provides
	@PerActivity
	FindPwdCommitCodeActivity provideMainActivity() {
		return findPwdCommitCodeActivity;
	}

	@Provides
	@PerActivity
	FindPwdCommitCodePresenter provideMainActivityPresenter(FindPwdCommitCodeActivity activity) {
		// The same activity is both the presenter's context and the source of its Expert.
		return new FindPwdCommitCodePresenter(activity, activity.expert);
	}
}
