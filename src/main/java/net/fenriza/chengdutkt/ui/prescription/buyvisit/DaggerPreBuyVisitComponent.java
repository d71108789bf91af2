/*
 * Assembles the object graph for PreBuyVisitActivity. build checks that both the module and
 * AppComponent were supplied, initialize wires the providers once, and inject fills the activity
 * through the members injector. The expert comes from AppComponent on every request, while the
 * presenter is cached for the component's lifetime.
 */
package net.fenriza.chengdutkt.ui.prescription.buyvisit;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerPreBuyVisitComponent implements PreBuyVisitComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<PreBuyVisitPresenter> providePreBuyVisitPresenterProvider;
  private MembersInjector<PreBuyVisitActivity> preBuyVisitActivityMembersInjector;

  private DaggerPreBuyVisitComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Not cached: each get calls appComponent.getExpertImpl again and rejects a null result.
    this.getExpertImplProvider =
        new Factory<Expert>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Expert get() {
            return
                Preconditions.checkNotNull(
                    appComponent.getExpertImpl(),
                    "Cannot return null from a non-@Nullable component method");
          }
        };

    // ScopedProvider keeps the first presenter built, so repeated injections through this
    // component share one instance. Because the module builds it from activity.expert, the expert
    // must already be set when the first get runs.
    this.providePreBuyVisitPresenterProvider =
        ScopedProvider.create(
            PreBuyVisitModule_ProvidePreBuyVisitPresenterFactory.create(builder.preBuyVisitModule));

    this.preBuyVisitActivityMembersInjector =
        PreBuyVisitActivity_MembersInjector.create(
            getExpertImplProvider, providePreBuyVisitPresenterProvider);
  }

  @Override
  public PreBuyVisitActivity inject(PreBuyVisitActivity activity) {
    // Returns the same activity passed in, after both of its fields are set.
    preBuyVisitActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private PreBuyVisitModule preBuyVisitModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must be called first. A missing one fails here with an IllegalStateException
     * naming its class, and a null argument fails earlier in its setter.
     */
    public PreBuyVisitComponent build() {
      if (preBuyVisitModule == null) {
        throw new IllegalStateException(
            PreBuyVisitModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPreBuyVisitComponent(this);
    }

    public Builder preBuyVisitModule(PreBuyVisitModule preBuyVisitModule) {
      this.preBuyVisitModule = Preconditions.checkNotNull(preBuyVisitModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
