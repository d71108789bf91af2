/*
 * Supplies ExpertsListActivity with an Expert and an ExpertsListPresenter. Callers go through
 * builder, set an ExpertsListModule and an AppComponent, and call build; initialize then chains
 * module factories into providers and hands them to the members injector used by inject. The
 * presenter and activity are created lazily on first request and then reused by this component,
 * and the Expert is looked up from the AppComponent each time.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerExpertsListComponent implements ExpertsListComponent {
  private MembersInjector<ExpertsListActivity> expertsListActivityMembersInjector;

  private Provider<ExpertsListActivity> provideMainActivityProvider;
  private Provider<ExpertsListPresenter> provideMainActivityPresenterProvider;
  private Provider<Expert> getExpertImplProvider;

  private DaggerExpertsListComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Each get re-reads getExpertImpl from the stored AppComponent; there is no caching, and a
    // null reply is refused.
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {  
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.provideMainActivityProvider = ScopedProvider.create(ExpertsListModule_ProvideMainActivityFactory.create(builder.expertsListModule));
    // Built from the module and the cached activity provider, so the presenter factory always
    // receives the same activity object.
    this.provideMainActivityPresenterProvider = ScopedProvider.create(ExpertsListModule_ProvideMainActivityPresenterFactory.create(builder.expertsListModule, provideMainActivityProvider));
    this.expertsListActivityMembersInjector =
        ExpertsListActivity_MembersInjector.create(getExpertImplProvider, provideMainActivityPresenterProvider);
  }

  @Override
  public ExpertsListActivity inject(ExpertsListActivity activity) {  
    // Fills the fields and returns the same activity, letting callers chain on the result.
    expertsListActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private ExpertsListModule expertsListModule;
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks the module first, then the AppComponent; the first missing one is named in the
     * exception.
     */
    public ExpertsListComponent build() {
      if (expertsListModule == null) {
        throw new IllegalStateException(ExpertsListModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerExpertsListComponent(this);
    }

    public Builder expertsListModule(ExpertsListModule expertsListModule) {  
      this.expertsListModule = Preconditions.checkNotNull(expertsListModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
