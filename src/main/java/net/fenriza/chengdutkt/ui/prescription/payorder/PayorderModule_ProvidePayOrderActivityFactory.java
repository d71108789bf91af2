/*
 * Factory whose get returns the activity held by a PayorderModule each time it is called, and
 * throws instead of handing back null.
 */
package net.fenriza.chengdutkt.ui.prescription.payorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayorderModule_ProvidePayOrderActivityFactory implements Factory<PayorderActivity> {
  private final PayorderModule module;
  public PayorderModule_ProvidePayOrderActivityFactory(PayorderModule module) {  
    assert module != null;
    this.module = module;
  }
  
  @Override
  public PayorderActivity get() {  
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module was
    // built with a null activity.
    return Preconditions.checkNotNull(
        module.providePayOrderActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PayorderActivity> create(PayorderModule module) {  
    return new PayorderModule_ProvidePayOrderActivityFactory(module);
  }
}
