/*
 * Supplies the NewAddressActivity held by NewAddressModule to the injection graph and fails with
 * an exception if the module returns null. create builds the factory from the module.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NewAddressModule_ProvideMainActivityFactory implements Factory<NewAddressActivity> {
  private final NewAddressModule module;

  public NewAddressModule_ProvideMainActivityFactory(NewAddressModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NewAddressActivity get() {
    return Preconditions.checkNotNull(
        module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NewAddressActivity> create(NewAddressModule module) {
    return new NewAddressModule_ProvideMainActivityFactory(module);
  }
}
