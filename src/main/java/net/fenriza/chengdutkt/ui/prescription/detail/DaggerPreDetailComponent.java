/*
 * Dagger component that injects PreDetailActivity with an Expert and a PreDetailPresenter. The
 * Builder must receive both a PreDetailModule and an AppComponent before build. initialize then
 * wires a factory that pulls Expert from the AppComponent, a scoped presenter provider built from
 * the module, and a members injector that combines the two. inject hands the activity to that
 * injector and returns the same instance.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerPreDetailComponent implements PreDetailComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<PreDetailPresenter> providePreDetailPresenterProvider;
  private MembersInjector<PreDetailActivity> preDetailActivityMembersInjector;

  private DaggerPreDetailComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Calls the AppComponent on every get, with no caching, and fails fast with a clear message if
    // that component returns null.
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // ScopedProvider lets the module's presenter factory run at most once, so every injection
    // through this component receives the same presenter.
    this.providePreDetailPresenterProvider =
        ScopedProvider.create(
            PreDetailModule_ProvidePreDetailPresenterFactory.create(builder.preDetailModule));

    // Both providers must be assigned before this line, since the injector captures them when it
    // is created.
    this.preDetailActivityMembersInjector =
        PreDetailActivity_MembersInjector.create(
            getExpertImplProvider, providePreDetailPresenterProvider);
  }

  @Override
  public PreDetailActivity inject(PreDetailActivity preDetailActivity) {
    preDetailActivityMembersInjector.injectMembers(preDetailActivity);
    return preDetailActivity;
  }

  public static final class Builder {
    private PreDetailModule preDetailModule;
    private AppComponent appComponent;

    private Builder() {}

    public PreDetailComponent build() {
      // Checking both dependencies here makes a missing one fail at build, naming its class,
      // rather than later inside initialize.
      if (preDetailModule == null) {
        throw new IllegalStateException(PreDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPreDetailComponent(this);
    }

    public Builder preDetailModule(PreDetailModule preDetailModule) {
      // The setters reject null at once, so the checks in build only catch a setter that was never
      // called.
      this.preDetailModule = Preconditions.checkNotNull(preDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
