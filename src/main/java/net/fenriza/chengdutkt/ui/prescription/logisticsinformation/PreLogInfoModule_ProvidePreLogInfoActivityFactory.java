/*
 * Wraps PreLogInfoModule.providePreLogInfoActivity as a Factory; get returns the activity held by
 * the module.
 */
package net.fenriza.chengdutkt.ui.prescription.logisticsinformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreLogInfoModule_ProvidePreLogInfoActivityFactory implements Factory<PreLogInfoActivity> {
  private final PreLogInfoModule module;

  public PreLogInfoModule_ProvidePreLogInfoActivityFactory(PreLogInfoModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PreLogInfoActivity get() {  
    // A null activity throws NullPointerException with this message, since the binding is not
    // marked nullable.
    return Preconditions.checkNotNull(
        module.providePreLogInfoActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreLogInfoActivity> create(PreLogInfoModule module) {  
    return new PreLogInfoModule_ProvidePreLogInfoActivityFactory(module);
  }
}
