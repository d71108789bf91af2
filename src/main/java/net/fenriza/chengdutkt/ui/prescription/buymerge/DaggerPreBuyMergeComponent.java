/*
 * Builds the per-activity object graph for the merged prescription purchase screen. The Builder
 * collects a PreBuyMergeModule and the parent AppComponent, and build() checks that both are set.
 * initialize then wires an Expert factory and a cached presenter provider into the activity's
 * members injector, and inject fills the activity's fields through that injector. The presenter is
 * created lazily on first request, so the module's provider method runs during inject, not during
 * build.
 */
package net.fenriza.chengdutkt.ui.prescription.buymerge;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerPreBuyMergeComponent implements PreBuyMergeComponent {
  private Provider<Expert> getExpertImplProvider;

  private Provider<PreBuyMergePresenter> providePreBuyMergePresenterProvider;

  private MembersInjector<PreBuyMergeActivity> preBuyMergeActivityMembersInjector;

  private DaggerPreBuyMergeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Unscoped: every get() asks the parent component again, and a null reply fails fast with the
    // message below instead of being injected.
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

    // ScopedProvider keeps the first presenter it creates, so repeated injections through this
    // component share one instance.
    this.providePreBuyMergePresenterProvider =
        ScopedProvider.create(
            PreBuyMergeModule_ProvidePreBuyMergePresenterFactory.create(
                builder.preBuyMergeModule));

    this.preBuyMergeActivityMembersInjector =
        PreBuyMergeActivity_MembersInjector.create(
            getExpertImplProvider, providePreBuyMergePresenterProvider);
  }

  @Override
  public PreBuyMergeActivity inject(PreBuyMergeActivity activity) {
    preBuyMergeActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private PreBuyMergeModule preBuyMergeModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both dependencies are required, and a missing one throws IllegalStateException naming its
     * class. A null passed to a setter already throws at the setter.
     */
    public PreBuyMergeComponent build() {
      if (preBuyMergeModule == null) {
        throw new IllegalStateException(
            PreBuyMergeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPreBuyMergeComponent(this);
    }

    public Builder preBuyMergeModule(PreBuyMergeModule preBuyMergeModule) {
      this.preBuyMergeModule = Preconditions.checkNotNull(preBuyMergeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
