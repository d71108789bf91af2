/*
 * Fills the two @Inject fields of the finish activity from Dagger providers, either together
 * through injectMembers or one at a time through the static helpers.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class FindPwdFinishActivity_MembersInjector implements MembersInjector<FindPwdFinishActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<FindPwdFinishPresenter> findPwdFinishPresenterProvider;

  public FindPwdFinishActivity_MembersInjector(Provider<Expert> expertProvider, Provider<FindPwdFinishPresenter> findPwdFinishPresenterProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // on get().
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert findPwdFinishPresenterProvider != null;
    this.findPwdFinishPresenterProvider = findPwdFinishPresenterProvider;
  }

  public static MembersInjector<FindPwdFinishActivity> create(Provider<Expert> expertProvider, Provider<FindPwdFinishPresenter> findPwdFinishPresenterProvider) {
    return new FindPwdFinishActivity_MembersInjector(expertProvider, findPwdFinishPresenterProvider);
  }

  @Override
  public void injectMembers(FindPwdFinishActivity instance) {
    // A null target is rejected with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert is set first because the presenter provider builds the presenter from this activity's
    // expert field through the module; reversing the order would hand the presenter the field's
    // earlier value.
    instance.expert = expertProvider.get();
    instance.findPwdFinishPresenter = findPwdFinishPresenterProvider.get();
  }

  public static void injectExpert(FindPwdFinishActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectFindPwdFinishPresenter(FindPwdFinishActivity instance, Provider<FindPwdFinishPresenter> findPwdFinishPresenterProvider) {
    instance.findPwdFinishPresenter = findPwdFinishPresenterProvider.get();
  }
}
