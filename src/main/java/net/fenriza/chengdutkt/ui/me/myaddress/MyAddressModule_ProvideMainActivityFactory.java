/*
 * Supplies the MyAddressActivity held by a MyAddressModule; DaggerMyAddressComponent wraps this in
 * a ScopedProvider.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyAddressModule_ProvideMainActivityFactory implements Factory<MyAddressActivity> {
  private final MyAddressModule module;

  public MyAddressModule_ProvideMainActivityFactory(MyAddressModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MyAddressActivity get() {
    // A null activity from the module throws NullPointerException with this message, so a null
    // activity never enters the graph.
    return Preconditions.checkNotNull(
        module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MyAddressActivity> create(MyAddressModule module) {
    return new MyAddressModule_ProvideMainActivityFactory(module);
  }
}
