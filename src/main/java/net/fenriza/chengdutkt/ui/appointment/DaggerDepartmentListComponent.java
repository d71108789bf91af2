/*
 * Builds the object graph for DepartmentListActivity: a builder collects a DepartmentListModule
 * and an AppComponent, the private constructor wires providers once, and inject fills the
 * activity's Expert and DepartmentListPresenter fields. The Expert comes from the AppComponent on
 * every request, while the activity and presenter are each cached per component instance, so one
 * component hands the same presenter to repeated injections.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerDepartmentListComponent implements DepartmentListComponent {
  private MembersInjector<DepartmentListActivity> departmentListActivityMembersInjector;

  private Provider<DepartmentListActivity> provideMainActivityProvider;
  private Provider<DepartmentListPresenter> provideMainActivityPresenterProvider;
  private Provider<Expert> getExpertImplProvider;

  private DaggerDepartmentListComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Unscoped: each get asks the AppComponent again, and a null result becomes a
    // NullPointerException with the message below.
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {  
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Must be created before the presenter provider on the next line, which takes it as its
    // activity source.
    this.provideMainActivityProvider = ScopedProvider.create(DepartmentListModule_ProvideMainActivityFactory.create(builder.departmentListModule));
    // ScopedProvider keeps the first presenter built, so later get calls reuse it rather than
    // calling the module again.
    this.provideMainActivityPresenterProvider = ScopedProvider.create(DepartmentListModule_ProvideMainActivityPresenterFactory.create(builder.departmentListModule, provideMainActivityProvider));
    this.departmentListActivityMembersInjector =
        DepartmentListActivity_MembersInjector.create(getExpertImplProvider, provideMainActivityPresenterProvider);
  }

  @Override
  public DepartmentListActivity inject(DepartmentListActivity activity) {  
    departmentListActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private DepartmentListModule departmentListModule;
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both modules are mandatory; forgetting either setter fails here with IllegalStateException
     * rather than later during injection.
     */
    public DepartmentListComponent build() {
      if (departmentListModule == null) {
        throw new IllegalStateException(DepartmentListModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDepartmentListComponent(this);
    }

    public Builder departmentListModule(DepartmentListModule departmentListModule) {  
      this.departmentListModule = Preconditions.checkNotNull(departmentListModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
