/*
 * Supplies NewAddressPresenter by getting the activity from its provider and passing it to
 * NewAddressModule.provideMainActivityPresenter, which also reads the activity's expert field.
 * Each get call runs the module again, and a null result raises an exception instead of being
 * returned.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewAddressModule_ProvideMainActivityPresenterFactory
    implements Factory<NewAddressPresenter> {
  private final NewAddressModule module;
  private final Provider<NewAddressActivity> newAddressActivityProvider;

  public NewAddressModule_ProvideMainActivityPresenterFactory(
      NewAddressModule module, Provider<NewAddressActivity> newAddressActivityProvider) {
    assert module != null;
    this.module = module;
    assert newAddressActivityProvider != null;
    this.newAddressActivityProvider = newAddressActivityProvider;
  }

  @Override
  public NewAddressPresenter get() {
    // The activity provider is asked on each get, so the presenter takes that activity's expert
    // field as it stands at that moment.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(newAddressActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NewAddressPresenter> create(
      NewAddressModule module, Provider<NewAddressActivity> newAddressActivityProvider) {
    return new NewAddressModule_ProvideMainActivityPresenterFactory(
        module, newAddressActivityProvider);
  }
}
