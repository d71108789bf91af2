/*
 * Dagger factory that builds the finish presenter by passing the provided activity to the module's
 * presenter method.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindPwdFinishModule_ProvideMainActivityPresenterFactory implements Factory<FindPwdFinishPresenter> {
  private final FindPwdFinishModule module;
  private final Provider<FindPwdFinishActivity> findPwdFinishActivityProvider;

  /**
   * Both arguments must be non-null; the asserts check this only when assertions are enabled.
   */
  public FindPwdFinishModule_ProvideMainActivityPresenterFactory(FindPwdFinishModule module, Provider<FindPwdFinishActivity> findPwdFinishActivityProvider) {
    assert module != null;
    this.module = module;
    assert findPwdFinishActivityProvider != null;
    this.findPwdFinishActivityProvider = findPwdFinishActivityProvider;
  }

  @Override
  public FindPwdFinishPresenter get() {
    // Each get() first pulls the activity from its provider, then calls the module, which
    // constructs a new presenter from that activity and its expert field; a null result throws.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(findPwdFinishActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FindPwdFinishPresenter> create(FindPwdFinishModule module, Provider<FindPwdFinishActivity> findPwdFinishActivityProvider) {
    return new FindPwdFinishModule_ProvideMainActivityPresenterFactory(module, findPwdFinishActivityProvider);
  }
}
