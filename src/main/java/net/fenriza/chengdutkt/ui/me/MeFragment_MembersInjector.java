/*
 * Fills MeFragment's mePresenter field from a Provider. injectMembers rejects a null fragment with
 * a NullPointerException, while the static injectMePresenter does the same assignment without that
 * check. Each call asks the provider again, so whether fragments share a presenter depends on the
 * provider.
 */
package net.fenriza.chengdutkt.ui.me;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeFragment_MembersInjector implements MembersInjector<MeFragment> {
  private final Provider<MePresenter> mePresenterProvider;

  public MeFragment_MembersInjector(Provider<MePresenter> mePresenterProvider) {
    assert mePresenterProvider != null;
    this.mePresenterProvider = mePresenterProvider;
  }

  public static MembersInjector<MeFragment> create(Provider<MePresenter> mePresenterProvider) {
    return new MeFragment_MembersInjector(mePresenterProvider);
  }

  @Override
  public void injectMembers(MeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mePresenter = mePresenterProvider.get();
  }

  public static void injectMePresenter(
      MeFragment instance, Provider<MePresenter> mePresenterProvider) {
    instance.mePresenter = mePresenterProvider.get();
  }
}
