/*
 * Fills LoginActivity's two injected fields from providers, either both at once through
 * injectMembers or one at a time through the static helpers; the constructor asserts that each
 * provider is non-null.
 */
package net.fenriza.chengdutkt.ui.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<LoginPresenter> loginPresenterProvider;

  public LoginActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<LoginPresenter> loginPresenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert loginPresenterProvider != null;
    this.loginPresenterProvider = loginPresenterProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<Expert> expertProvider, Provider<LoginPresenter> loginPresenterProvider) {
    return new LoginActivity_MembersInjector(expertProvider, loginPresenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert must be set before the presenter is requested, because LoginModule builds the
    // presenter from the activity's expert field; swapping these two lines would give the
    // presenter an unset expert.
    instance.expert = expertProvider.get();
    instance.loginPresenter = loginPresenterProvider.get();
  }

  /**
   * These static helpers set one field each and call get on the provider every time, with no null
   * check on the instance.
   */
  public static void injectExpert(
      LoginActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectLoginPresenter(
      LoginActivity instance, Provider<LoginPresenter> loginPresenterProvider) {
    instance.loginPresenter = loginPresenterProvider.get();
  }
}
