/*
 * Wraps PreListAllModule.providePreListAllActivity as a Factory; get returns the activity the
 * module was constructed with.
 */
package net.fenriza.chengdutkt.ui.prescription.listall;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreListAllModule_ProvidePreListAllActivityFactory implements Factory<PreListAllActivity> {
  private final PreListAllModule module;

  public PreListAllModule_ProvidePreListAllActivityFactory(PreListAllModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PreListAllActivity get() {  
    // Fails with a NullPointerException if the module holds no activity, since this binding is not
    // marked nullable.
    return Preconditions.checkNotNull(
        module.providePreListAllActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreListAllActivity> create(PreListAllModule module) {  
    return new PreListAllModule_ProvidePreListAllActivityFactory(module);
  }
}
