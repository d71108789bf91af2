/*
 * Wires LoginActivity's dependencies: the builder gathers a LoginModule and an AppComponent, build
 * checks that both are set, and initialize links the providers. The Expert comes from the
 * AppComponent and the presenter from the module, which is fed the activity. inject then fills an
 * activity's fields through LoginActivity_MembersInjector. The activity and presenter providers
 * are scoped, so one component hands out the same activity and presenter on every request.
 */
package net.fenriza.chengdutkt.ui.login;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<LoginActivity> provideMainActivityProvider;
  private Provider<LoginPresenter> provideMainActivityPresenterProvider;
  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private DaggerLoginComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Each get asks the AppComponent again, so the Expert is not cached here; a null result throws
    // NullPointerException with the given message.
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // ScopedProvider keeps the first value it gets, so the module's provideMainActivity runs at
    // most once per component.
    this.provideMainActivityProvider =
        ScopedProvider.create(LoginModule_ProvideMainActivityFactory.create(builder.loginModule));
    // The presenter factory is given the scoped activity provider, so this line must come after
    // the one above it, or the factory would receive null.
    this.provideMainActivityPresenterProvider =
        ScopedProvider.create(
            LoginModule_ProvideMainActivityPresenterFactory.create(
                builder.loginModule, provideMainActivityProvider));
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            getExpertImplProvider, provideMainActivityPresenterProvider);
  }

  @Override
  public LoginActivity inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private LoginModule loginModule;
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException naming the missing piece, so a null never reaches
     * initialize.
     */
    public LoginComponent build() {
      if (loginModule == null) {
        throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    public Builder loginModule(LoginModule loginModule) {
      // A null argument throws here at once, not later in build.
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
