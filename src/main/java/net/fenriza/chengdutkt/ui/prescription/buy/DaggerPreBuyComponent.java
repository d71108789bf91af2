/*
 * Builds the activity-scoped object graph for PreBuyActivity. A builder collects the module and
 * the application component, initialize wires the providers once, and inject hands the activity to
 * a members injector that fills its expert and presenter fields. The expert comes fresh from the
 * application component on every request, while the presenter is cached, so one component yields
 * one presenter.
 */
package net.fenriza.chengdutkt.ui.prescription.buy;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerPreBuyComponent implements PreBuyComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<PreBuyPresenter> providePreBuyPresenterProvider;
  private MembersInjector<PreBuyActivity> preBuyActivityMembersInjector;

  private DaggerPreBuyComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Not cached: every get() asks the application component again, and a null result fails at
    // once instead of reaching the activity.
    this.getExpertImplProvider =
        new Factory<Expert>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Expert get() {
            return Preconditions.checkNotNull(
                appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // ScopedProvider keeps the first presenter the module makes and returns that same one on later
    // calls, which matches the activity scope.
    this.providePreBuyPresenterProvider =
        ScopedProvider.create(PreBuyModule_ProvidePreBuyPresenterFactory.create(builder.preBuyModule));

    this.preBuyActivityMembersInjector =
        PreBuyActivity_MembersInjector.create(getExpertImplProvider, providePreBuyPresenterProvider);
  }

  @Override
  public PreBuyActivity inject(PreBuyActivity activity) {
    preBuyActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private PreBuyModule preBuyModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both inputs are required. build fails with IllegalStateException naming the missing type,
     * rather than leaving a null to surface at injection time.
     */
    public PreBuyComponent build() {
      if (preBuyModule == null) {
        throw new IllegalStateException(PreBuyModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPreBuyComponent(this);
    }

    public Builder preBuyModule(PreBuyModule preBuyModule) {
      this.preBuyModule = Preconditions.checkNotNull(preBuyModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
