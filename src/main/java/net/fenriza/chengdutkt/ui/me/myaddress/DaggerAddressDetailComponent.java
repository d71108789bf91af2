/*
 * Builds the dependency graph for AddressDetailActivity. The builder collects an
 * AddressDetailModule and the app-wide AppComponent, and build checks that both are present. The
 * constructor's initialize then creates the providers in dependency order. The activity and
 * presenter providers are scoped, so one component instance yields exactly one of each, while
 * Expert is requested from AppComponent anew each time. inject passes the activity to a members
 * injector created with the Expert and presenter providers.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerAddressDetailComponent implements AddressDetailComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<AddressDetailActivity> provideMainActivityProvider;
  private Provider<AddressDetailPresenter> provideMainActivityPresenterProvider;
  private MembersInjector<AddressDetailActivity> addressDetailActivityMembersInjector;

  private DaggerAddressDetailComponent(Builder builder) {
    // This check runs only when the JVM has assertions enabled; build() is the only caller and
    // always passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // This provider is unscoped: each get() calls appComponent.getExpertImpl() again, and a null
    // result throws NullPointerException with the message below instead of reaching the activity.
    this.getExpertImplProvider = new Factory<Expert>() {
      // The app component is copied when this provider is created, so the provider keeps it
      // regardless of what happens to the builder afterwards.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // ScopedProvider caches the first result, so every later request gets the same activity
    // object.
    this.provideMainActivityProvider =
        ScopedProvider.create(AddressDetailModule_ProvideMainActivityFactory.create(builder.addressDetailModule));

    // This must come after the activity provider because its factory takes that provider as input;
    // the presenter is cached as well, one per component.
    this.provideMainActivityPresenterProvider =
        ScopedProvider.create(
            AddressDetailModule_ProvideMainActivityPresenterFactory.create(
                builder.addressDetailModule, provideMainActivityProvider));

    // This is the last step because it needs both finished providers.
    this.addressDetailActivityMembersInjector =
        AddressDetailActivity_MembersInjector.create(getExpertImplProvider, provideMainActivityPresenterProvider);    
  }

  @Override
  public AddressDetailActivity inject(AddressDetailActivity activity) {
    // Returns the same object it was given once its injected fields are filled.
    addressDetailActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private AddressDetailModule addressDetailModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both inputs are required; a missing one fails here with IllegalStateException naming its
     * type, e.g. "net.fenriza.chengdutkt.base.AppComponent must be set", rather than later during
     * injection.
     */
    public AddressDetailComponent build() {
      if (addressDetailModule == null) {
        throw new IllegalStateException(AddressDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddressDetailComponent(this);
    }

    public Builder addressDetailModule(AddressDetailModule addressDetailModule) {
      // A null module is rejected at once with NullPointerException; calling this again replaces
      // the earlier module.
      this.addressDetailModule = Preconditions.checkNotNull(addressDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
