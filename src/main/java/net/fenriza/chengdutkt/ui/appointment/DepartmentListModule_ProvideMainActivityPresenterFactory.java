/*
 * Adapts DepartmentListModule.provideMainActivityPresenter to Dagger's Factory, resolving the
 * activity argument from a provider at the moment a presenter is requested.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepartmentListModule_ProvideMainActivityPresenterFactory implements Factory<DepartmentListPresenter> {
  private final DepartmentListModule module;
  private final Provider<DepartmentListActivity> departmentListActivityProvider;

  public DepartmentListModule_ProvideMainActivityPresenterFactory(DepartmentListModule module, Provider<DepartmentListActivity> departmentListActivityProvider) {  
    assert module != null;
    this.module = module;
    assert departmentListActivityProvider != null;
    this.departmentListActivityProvider = departmentListActivityProvider;
  }

  @Override
  public DepartmentListPresenter get() {  
    // Each get fetches the activity and calls the module anew; no caching happens here, so
    // DaggerDepartmentListComponent wraps this in a ScopedProvider to keep one presenter. A null
    // result is refused with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(departmentListActivityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DepartmentListPresenter> create(DepartmentListModule module, Provider<DepartmentListActivity> departmentListActivityProvider) {  
    return new DepartmentListModule_ProvideMainActivityPresenterFactory(module, departmentListActivityProvider);
  }
}
