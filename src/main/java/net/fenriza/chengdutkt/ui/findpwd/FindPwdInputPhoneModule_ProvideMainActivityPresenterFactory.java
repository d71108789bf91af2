/*
 * Dagger factory that builds the phone-input presenter by passing the provided activity to the
 * module's presenter method.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindPwdInputPhoneModule_ProvideMainActivityPresenterFactory implements Factory<FindPwdInputPhonePresenter> {
  private final FindPwdInputPhoneModule module;
  private final Provider<FindPwdInputPhoneActivity> findPwdInputPhoneActivityProvider;

  /**
   * Both arguments must be non-null; the asserts check this only when assertions are enabled.
   */
  public FindPwdInputPhoneModule_ProvideMainActivityPresenterFactory(FindPwdInputPhoneModule module, Provider<FindPwdInputPhoneActivity> findPwdInputPhoneActivityProvider) {
    assert module != null;
    this.module = module;
    assert findPwdInputPhoneActivityProvider != null;
    this.findPwdInputPhoneActivityProvider = findPwdInputPhoneActivityProvider;
  }

  @Override
  public FindPwdInputPhonePresenter get() {
    // Each get() first pulls the activity from its provider, then calls the module, which
    // constructs a new presenter from that activity and its expert field; a null result throws.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(findPwdInputPhoneActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FindPwdInputPhonePresenter> create(FindPwdInputPhoneModule module, Provider<FindPwdInputPhoneActivity> findPwdInputPhoneActivityProvider) {
    return new FindPwdInputPhoneModule_ProvideMainActivityPresenterFactory(module, findPwdInputPhoneActivityProvider);
  }
}
