/*
 * Supplies a PreListAllActivity with its dependencies through Dagger. A Builder collects a
 * PreListAllModule and an AppComponent, build() checks that both are set, and the constructor
 * wires the providers once in initialize. The Expert provider asks the AppComponent on every get,
 * while the presenter provider is wrapped in ScopedProvider so one presenter is shared for the
 * life of this component. inject passes both providers to the activity's members injector.
 */
package net.fenriza.chengdutkt.ui.prescription.listall;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerPreListAllComponent implements PreListAllComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<PreListAllPresenter> provideHomeFragmentPresenterProvider;
  private MembersInjector<PreListAllActivity> preListAllActivityMembersInjector;

  private DaggerPreListAllComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.getExpertImplProvider =
        new Factory<Expert>() {
          // Captured once while initializing, so this factory keeps its own reference to the
          // AppComponent instead of reading the builder later.
          private final AppComponent appComponent = builder.appComponent;
          @Override
          public Expert get() {
            return Preconditions.checkNotNull(
                appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideHomeFragmentPresenterProvider =
        ScopedProvider.create(
            PreListAllModule_ProvideHomeFragmentPresenterFactory.create(builder.preListAllModule));
    this.preListAllActivityMembersInjector =
        PreListAllActivity_MembersInjector.create(
            getExpertImplProvider, provideHomeFragmentPresenterProvider);
  }

  @Override
  public PreListAllActivity inject(PreListAllActivity activity) {
    // Fills the activity's injected members from the two providers, then returns the same
    // activity.
    preListAllActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private PreListAllModule preListAllModule;
    private AppComponent appComponent;

    private Builder() {}

    public PreListAllComponent build() {
      // Both dependencies are required, so a missing one fails here instead of during injection.
      if (preListAllModule == null) {
        throw new IllegalStateException(
            PreListAllModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPreListAllComponent(this);
    }

    public Builder preListAllModule(PreListAllModule preListAllModule) {
      // A null argument throws right away, so a null field here only means the setter was never
      // called.
      this.preListAllModule = Preconditions.checkNotNull(preListAllModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
