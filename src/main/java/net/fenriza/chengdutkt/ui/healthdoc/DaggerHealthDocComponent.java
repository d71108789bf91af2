/*
 * Builds the object graph for the health document screen. The builder needs both a HealthDocModule
 * and an AppComponent, and build() throws IllegalStateException if either was never set.
 * initialize() wires three things in order: an Expert provider that asks the app component on
 * every get(), a scoped presenter provider around the module's factory, and a members injector fed
 * by both. inject() then fills the activity's fields and hands the same instance back.
 */
package net.fenriza.chengdutkt.ui.healthdoc;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerHealthDocComponent implements HealthDocComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<HealthDocPresenter> provideHomeFragmentPresenterProvider;
  private MembersInjector<HealthDocActivity> healthDocActivityMembersInjector;

  private DaggerHealthDocComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.getExpertImplProvider =
        new Factory<Expert>() {
          // The app component is captured once here; every later get() goes through this
          // reference.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Expert get() {
            return Preconditions.checkNotNull(
                appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // ScopedProvider keeps the first presenter the module builds, so repeated gets within this
    // component return one instance.
    this.provideHomeFragmentPresenterProvider =
        ScopedProvider.create(
            HealthDocModule_ProvideHomeFragmentPresenterFactory.create(builder.healthDocModule));
    this.healthDocActivityMembersInjector =
        HealthDocActivity_MembersInjector.create(
            getExpertImplProvider, provideHomeFragmentPresenterProvider);
  }

  @Override
  public HealthDocActivity inject(HealthDocActivity activity) {
    healthDocActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private HealthDocModule healthDocModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must have run before this call; the checks run module first, so a builder
     * missing both reports the module.
     */
    public HealthDocComponent build() {
      if (healthDocModule == null) {
        throw new IllegalStateException(
            HealthDocModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHealthDocComponent(this);
    }

    public Builder healthDocModule(HealthDocModule healthDocModule) {
      // A null argument fails here at once rather than later in build().
      this.healthDocModule = Preconditions.checkNotNull(healthDocModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
