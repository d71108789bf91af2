/*
 * Wires ExpertDetailActivity's injected Expert and ExpertDetailPresenter fields. The builder
 * gathers an ExpertDetailModule and an AppComponent, build checks both, and the constructor sets
 * up the providers a single time; inject then copies one value from each provider into the
 * activity. The activity and presenter providers cache their first result for the life of this
 * component, whereas the Expert is fetched from the AppComponent anew on each request.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerExpertDetailComponent implements ExpertDetailComponent {
  private MembersInjector<ExpertDetailActivity> expertDetailActivityMembersInjector;

  private Provider<ExpertDetailActivity> provideMainActivityProvider;
  private Provider<ExpertDetailPresenter> provideMainActivityPresenterProvider;
  private Provider<Expert> getExpertImplProvider;

  private DaggerExpertDetailComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Holds the AppComponent captured at construction and delegates to getExpertImpl on every
    // call, turning a null into a NullPointerException.
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {  
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.provideMainActivityProvider = ScopedProvider.create(ExpertDetailModule_ProvideMainActivityFactory.create(builder.expertDetailModule));
    // Depends on the activity provider assigned just above; the cache means the module's presenter
    // method runs at most once per component.
    this.provideMainActivityPresenterProvider = ScopedProvider.create(ExpertDetailModule_ProvideMainActivityPresenterFactory.create(builder.expertDetailModule, provideMainActivityProvider));
    this.expertDetailActivityMembersInjector =
        ExpertDetailActivity_MembersInjector.create(getExpertImplProvider, provideMainActivityPresenterProvider);
  }

  @Override
  public ExpertDetailActivity inject(ExpertDetailActivity activity) {  
    expertDetailActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private ExpertDetailModule expertDetailModule;
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming whichever dependency was never set.
     */
    public ExpertDetailComponent build() {
      if (expertDetailModule == null) {
        throw new IllegalStateException(ExpertDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerExpertDetailComponent(this);
    }

    /**
     * Rejects null immediately with a NullPointerException, so build only has to test for an unset
     * field.
     */
    public Builder expertDetailModule(ExpertDetailModule expertDetailModule) {  
      this.expertDetailModule = Preconditions.checkNotNull(expertDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
