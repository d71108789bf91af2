/*
 * Supplies MyAddressPresenter instances to the injection graph. It asks the MyAddressActivity
 * provider for the activity and passes it to MyAddressModule.provideMainActivityPresenter. The
 * static create method builds the factory from the module and that provider. Each get call runs
 * the module method again, so whether one presenter is reused depends on scoping set up outside
 * this class.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyAddressModule_ProvideMainActivityPresenterFactory implements Factory<MyAddressPresenter> {
  private final MyAddressModule module;
  private final Provider<MyAddressActivity> myAddressActivityProvider;

  public MyAddressModule_ProvideMainActivityPresenterFactory(
      MyAddressModule module, Provider<MyAddressActivity> myAddressActivityProvider) {
    assert module != null;
    this.module = module;
    assert myAddressActivityProvider != null;
    this.myAddressActivityProvider = myAddressActivityProvider;
  }

  @Override
  public MyAddressPresenter get() {
    // A null from the module method fails here with an exception that names the non-nullable
    // provides rule, so null never reaches the injection site.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(myAddressActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MyAddressPresenter> create(
      MyAddressModule module, Provider<MyAddressActivity> myAddressActivityProvider) {
    return new MyAddressModule_ProvideMainActivityPresenterFactory(
        module, myAddressActivityProvider);
  }
}
