/*
 * Adapts DepartmentListModule.provideMainActivity to Dagger's Factory so a component can wrap it
 * in a ScopedProvider.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DepartmentListModule_ProvideMainActivityFactory implements Factory<DepartmentListActivity> {
  private final DepartmentListModule module;

  public DepartmentListModule_ProvideMainActivityFactory(DepartmentListModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public DepartmentListActivity get() {  
    // Calls the module on every get; a null activity becomes a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DepartmentListActivity> create(DepartmentListModule module) {  
    return new DepartmentListModule_ProvideMainActivityFactory(module);
  }
}
