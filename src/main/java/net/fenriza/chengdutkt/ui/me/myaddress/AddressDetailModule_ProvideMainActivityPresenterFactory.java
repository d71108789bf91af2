/*
 * Builds the presenter on each get by resolving the activity from its provider and handing it to
 * the module; a null result fails checkNotNull with the given message.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddressDetailModule_ProvideMainActivityPresenterFactory implements Factory<AddressDetailPresenter> {
  private final AddressDetailModule module;
  private final Provider<AddressDetailActivity> addressDetailActivityProvider;

  public AddressDetailModule_ProvideMainActivityPresenterFactory(AddressDetailModule module, Provider<AddressDetailActivity> addressDetailActivityProvider) {
    assert module != null;
    this.module = module;
    assert addressDetailActivityProvider != null;
    this.addressDetailActivityProvider = addressDetailActivityProvider;
  }

  @Override 
  public AddressDetailPresenter get() {
    // The activity is resolved first and the module then reads its expert field, so that field
    // must already be set on the activity.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(addressDetailActivityProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AddressDetailPresenter> create(AddressDetailModule module, Provider<AddressDetailActivity> addressDetailActivityProvider) {
    return new AddressDetailModule_ProvideMainActivityPresenterFactory(module, addressDetailActivityProvider);
  }
}
