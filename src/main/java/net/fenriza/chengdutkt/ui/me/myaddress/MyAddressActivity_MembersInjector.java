/*
 * Assigns MyAddressActivity's injected fields from two providers. DaggerMyAddressComponent creates
 * this injector and calls injectMembers from its inject method. Each static helper sets a single
 * field from a provider supplied by the caller.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class MyAddressActivity_MembersInjector implements MembersInjector<MyAddressActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<MyAddressPresenter> myAddressPresenterProvider;

  public MyAddressActivity_MembersInjector(
      Provider<Expert> expertProvider,
      Provider<MyAddressPresenter> myAddressPresenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert myAddressPresenterProvider != null;
    this.myAddressPresenterProvider = myAddressPresenterProvider;
  }

  public static MembersInjector<MyAddressActivity> create(
      Provider<Expert> expertProvider,
      Provider<MyAddressPresenter> myAddressPresenterProvider) {
    return new MyAddressActivity_MembersInjector(expertProvider, myAddressPresenterProvider);
  }

  @Override
  public void injectMembers(MyAddressActivity instance) {
    // A null activity fails with NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert must be set first, because the presenter comes from
    // MyAddressModule.provideMainActivityPresenter, which reads activity.expert; swapping these
    // two lines would build the presenter with a null Expert.
    instance.expert = expertProvider.get();
    instance.myAddressPresenter = myAddressPresenterProvider.get();
  }

  public static void injectExpert(
      MyAddressActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectMyAddressPresenter(
      MyAddressActivity instance, Provider<MyAddressPresenter> myAddressPresenterProvider) {
    instance.myAddressPresenter = myAddressPresenterProvider.get();
  }
}
