/*
 * Fills the two @Inject fields of the phone-input activity from Dagger providers, either together
 * through injectMembers or one at a time through the static helpers.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class FindPwdInputPhoneActivity_MembersInjector implements MembersInjector<FindPwdInputPhoneActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<FindPwdInputPhonePresenter> findPwdInputPhonePresenterProvider;

  public FindPwdInputPhoneActivity_MembersInjector(Provider<Expert> expertProvider, Provider<FindPwdInputPhonePresenter> findPwdInputPhonePresenterProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // on get().
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert findPwdInputPhonePresenterProvider != null;
    this.findPwdInputPhonePresenterProvider = findPwdInputPhonePresenterProvider;
  }

  public static MembersInjector<FindPwdInputPhoneActivity> create(Provider<Expert> expertProvider, Provider<FindPwdInputPhonePresenter> findPwdInputPhonePresenterProvider) {
    return new FindPwdInputPhoneActivity_MembersInjector(expertProvider, findPwdInputPhonePresenterProvider);
  }

  @Override
  public void injectMembers(FindPwdInputPhoneActivity instance) {
    // A null target is rejected with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert is set first because the presenter provider builds the presenter from this activity's
    // expert field through the module; reversing the order would hand the presenter the field's
    // earlier value.
    instance.expert = expertProvider.get();
    instance.findPwdInputPhonePresenter = findPwdInputPhonePresenterProvider.get();
  }

  public static void injectExpert(FindPwdInputPhoneActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectFindPwdInputPhonePresenter(FindPwdInputPhoneActivity instance, Provider<FindPwdInputPhonePresenter> findPwdInputPhonePresenterProvider) {
    instance.findPwdInputPhonePresenter = findPwdInputPhonePresenterProvider.get();
  }
}
