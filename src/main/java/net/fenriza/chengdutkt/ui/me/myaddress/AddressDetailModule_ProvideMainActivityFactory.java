/*
 * Returns the module's activity. Preconditions.checkNotNull turns a null from provideMainActivity
 * into a NullPointerException with the given message instead of passing null on.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddressDetailModule_ProvideMainActivityFactory implements Factory<AddressDetailActivity> {
  private final AddressDetailModule module;

  public AddressDetailModule_ProvideMainActivityFactory(AddressDetailModule module) {
    assert module != null;
    this.module = module;
  }

  @Override 
  public AddressDetailActivity get() {
    return Preconditions.checkNotNull(
        module.provideMainActivity(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AddressDetailActivity> create(AddressDetailModule module) {
    return new AddressDetailModule_ProvideMainActivityFactory(module);
  }
}
