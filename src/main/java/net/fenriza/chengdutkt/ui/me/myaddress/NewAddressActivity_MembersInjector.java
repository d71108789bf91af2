/*
 * Fills the two injected fields of NewAddressActivity from providers. injectMembers rejects a null
 * activity, then sets expert before newAddressPresenter. That order matters because
 * NewAddressModule builds the presenter from the activity's expert field. The static inject
 * methods each set one field and do no null check.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class NewAddressActivity_MembersInjector
    implements MembersInjector<NewAddressActivity> {
  private final Provider<Expert> expertProvider;

  private final Provider<NewAddressPresenter> newAddressPresenterProvider;

  public NewAddressActivity_MembersInjector(
      Provider<Expert> expertProvider,
      Provider<NewAddressPresenter> newAddressPresenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert newAddressPresenterProvider != null;
    this.newAddressPresenterProvider = newAddressPresenterProvider;
  }

  public static MembersInjector<NewAddressActivity> create(
      Provider<Expert> expertProvider,
      Provider<NewAddressPresenter> newAddressPresenterProvider) {
    return new NewAddressActivity_MembersInjector(expertProvider, newAddressPresenterProvider);
  }

  @Override
  public void injectMembers(NewAddressActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert must be set before the presenter is requested, because the module passes the
    // activity's expert field to the NewAddressPresenter constructor.
    instance.expert = expertProvider.get();
    instance.newAddressPresenter = newAddressPresenterProvider.get();
  }

  public static void injectExpert(
      NewAddressActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectNewAddressPresenter(
      NewAddressActivity instance, Provider<NewAddressPresenter> newAddressPresenterProvider) {
    instance.newAddressPresenter = newAddressPresenterProvider.get();
  }
}
