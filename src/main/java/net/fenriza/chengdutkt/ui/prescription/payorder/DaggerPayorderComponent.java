/*
 * Dagger component that injects PayorderActivity. Builder collects a PayorderModule and an
 * AppComponent, and build() checks both. initialize then wires providers that inject() uses to set
 * the activity's Expert and PayorderPresenter. The Expert is fetched from the AppComponent on each
 * request, while one presenter is created per component instance and shared by every inject call
 * on it.
 */
package net.fenriza.chengdutkt.ui.prescription.payorder;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerPayorderComponent implements PayorderComponent {
  private Provider<Expert> getExpertImplProvider;

  private Provider<PayorderPresenter> providePayorerPresenterProvider;

  private MembersInjector<PayorderActivity> payorderActivityMembersInjector;

  private DaggerPayorderComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new  Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each get() asks the AppComponent again, and a null result throws NullPointerException with
    // the message below instead of being injected.
    this.getExpertImplProvider =
        new Factory<Expert>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Expert get() {
            return Preconditions.checkNotNull(
                appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // ScopedProvider caches the first presenter the module factory returns, so later inject calls
    // on this component receive that same instance.
    this.providePayorerPresenterProvider =
        ScopedProvider.create(
            PayorderModule_ProvidePayorerPresenterFactory.create(builder.payorderModule));

    // Built last because it takes both providers created above.
    this.payorderActivityMembersInjector =
        PayorderActivity_MembersInjector.create(
            getExpertImplProvider, providePayorerPresenterProvider);
  }

  @Override
  public PayorderActivity inject(PayorderActivity activity) {
    // Returns the same activity it was given, with its fields now set.
    payorderActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private PayorderModule payorderModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must be called before build; a missing one throws IllegalStateException naming
     * that type.
     */
    public PayorderComponent build() {
      if (payorderModule == null) {
        throw new IllegalStateException(
            PayorderModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPayorderComponent(this);
    }

    public Builder payorderModule(PayorderModule payorderModule) {
      // checkNotNull rejects a null argument immediately, so build's checks only catch a setter
      // that was never called.
      this.payorderModule = Preconditions.checkNotNull(payorderModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
