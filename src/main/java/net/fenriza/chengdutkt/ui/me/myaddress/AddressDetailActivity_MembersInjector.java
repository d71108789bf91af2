/*
 * Fills an AddressDetailActivity's two injected fields from providers. injectMembers assigns
 * expert before the presenter, and the order matters: the presenter is built from the activity's
 * expert field, so reversing the two lines would give the presenter a null expert. A null instance
 * is rejected with NullPointerException, and the static inject methods each set a single field.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class AddressDetailActivity_MembersInjector implements MembersInjector<AddressDetailActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<AddressDetailPresenter> addressDetailPresenterProvider;

  public AddressDetailActivity_MembersInjector(Provider<Expert> expertProvider, Provider<AddressDetailPresenter> addressDetailPresenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert addressDetailPresenterProvider != null;
    this.addressDetailPresenterProvider = addressDetailPresenterProvider;
  }

  public static MembersInjector<AddressDetailActivity> create(Provider<Expert> expertProvider, Provider<AddressDetailPresenter> addressDetailPresenterProvider) {
      return new AddressDetailActivity_MembersInjector(expertProvider, addressDetailPresenterProvider);
  }

  @Override
  public void injectMembers(AddressDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.expert = expertProvider.get();
    instance.addressDetailPresenter = addressDetailPresenterProvider.get();
  }

  public static void injectExpert(AddressDetailActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectAddressDetailPresenter(AddressDetailActivity instance, Provider<AddressDetailPresenter> addressDetailPresenterProvider) {
    instance.addressDetailPresenter = addressDetailPresenterProvider.get();
  }
}
