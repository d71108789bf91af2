/*
 * Builds the per-activity dependency graph for PreBuyGatherActivity from a PreBuyGatherModule and
 * a parent AppComponent. The Builder collects both, build() rejects a missing one, and the
 * constructor wires three objects in order: a provider that fetches Expert from AppComponent, a
 * scoped presenter provider backed by the module, and a members injector that uses both. inject()
 * then fills the activity's fields through that injector and returns the same activity.
 */
package net.fenriza.chengdutkt.ui.prescription.buygather;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerPreBuyGatherComponent implements PreBuyGatherComponent {
  private Provider<Expert> getExpertImplProvider;

  private Provider<PreBuyGatherPresenter> providePresenterProvider;

  private MembersInjector<PreBuyGatherActivity> preBuyGatherActivityMembersInjector;

  private DaggerPreBuyGatherComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Unscoped: every get() asks AppComponent again, and a null result raises NullPointerException
    // with the given message instead of reaching the activity.
    this.getExpertImplProvider =
        new Factory<Expert>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Expert get() {
            return Preconditions.checkNotNull(
                appComponent.getExpertImpl(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // ScopedProvider caches the first presenter it creates, so repeated injections through this
    // component share one presenter instance.
    this.providePresenterProvider =
        ScopedProvider.create(
            PreBuyGatherModule_ProvidePresenterFactory.create(builder.preBuyGatherModule));

    this.preBuyGatherActivityMembersInjector =
        PreBuyGatherActivity_MembersInjector.create(
            getExpertImplProvider, providePresenterProvider);
  }

  @Override
  public PreBuyGatherActivity inject(PreBuyGatherActivity activity) {
    preBuyGatherActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private PreBuyGatherModule preBuyGatherModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both the module and AppComponent are required; build() fails with IllegalStateException
     * naming whichever one is unset.
     */
    public PreBuyGatherComponent build() {
      if (preBuyGatherModule == null) {
        throw new IllegalStateException(
            PreBuyGatherModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPreBuyGatherComponent(this);
    }

    public Builder preBuyGatherModule(PreBuyGatherModule preBuyGatherModule) {
      this.preBuyGatherModule = Preconditions.checkNotNull(preBuyGatherModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
