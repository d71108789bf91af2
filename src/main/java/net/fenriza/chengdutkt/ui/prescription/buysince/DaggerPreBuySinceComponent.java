/*
 * Dagger component that fills the injected members of a PreBuySinceActivity. The builder collects
 * the module and the app component, initialize wires the providers once, and inject hands the
 * activity to the members injector. The Expert is fetched from the app component on every request,
 * while the presenter is made once per component and then reused.
 */
package net.fenriza.chengdutkt.ui.prescription.buysince;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerPreBuySinceComponent implements PreBuySinceComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<PreBuySincePresenter> providePreBuySincePresenterProvider;
  private MembersInjector<PreBuySinceActivity> preBuySinceActivityMembersInjector;

  private DaggerPreBuySinceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Reads the app component on each get(), so no Expert is cached here; a null result throws
    // NullPointerException.
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // ScopedProvider keeps the first presenter it makes, so every inject through this component
    // gets the same instance.
    this.providePreBuySincePresenterProvider =
        ScopedProvider.create(
            PreBuySinceModule_ProvidePreBuySincePresenterFactory.create(builder.preBuySinceModule));
    // Both providers must exist before this line, because the injector takes them as arguments.
    this.preBuySinceActivityMembersInjector =
        PreBuySinceActivity_MembersInjector.create(
            getExpertImplProvider, providePreBuySincePresenterProvider);
  }

  @Override
  public PreBuySinceActivity inject(PreBuySinceActivity activity) {
    preBuySinceActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private PreBuySinceModule preBuySinceModule;
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both setters must be called first; a missing one fails here with an IllegalStateException
     * that names the type.
     */
    public PreBuySinceComponent build() {
      if (preBuySinceModule == null) {
        throw new IllegalStateException(
            PreBuySinceModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPreBuySinceComponent(this);
    }

    public Builder preBuySinceModule(PreBuySinceModule preBuySinceModule) {
      // A null module fails here at once, rather than later in build().
      this.preBuySinceModule = Preconditions.checkNotNull(preBuySinceModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
