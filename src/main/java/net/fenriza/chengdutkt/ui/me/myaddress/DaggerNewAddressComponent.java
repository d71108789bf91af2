/*
 * Builds the dependency graph for NewAddressActivity. Its Builder requires a NewAddressModule and
 * the AppComponent, and build refuses to continue if either is missing. initialize creates the
 * providers in order: an unscoped Expert source from AppComponent, then a cached activity, then a
 * cached presenter built from that activity provider, and finally the members injector. Calling
 * inject hands the activity to that injector and returns the same activity.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerNewAddressComponent implements NewAddressComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<NewAddressActivity> provideMainActivityProvider;
  private Provider<NewAddressPresenter> provideMainActivityPresenterProvider;
  private MembersInjector<NewAddressActivity> newAddressActivityMembersInjector;

  private DaggerNewAddressComponent(Builder builder) {
    // This only has effect when the JVM runs with assertions on; build() never passes null.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // No caching happens here: each request calls appComponent.getExpertImpl(), and a null return
    // throws NullPointerException carrying the message below.
    this.getExpertImplProvider = new Factory<Expert>() {
      // The component reference is captured once, when initialize runs.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // The ScopedProvider returns the same activity on every get after the first.
    this.provideMainActivityProvider =
        ScopedProvider.create(NewAddressModule_ProvideMainActivityFactory.create(builder.newAddressModule));

    // This depends on provideMainActivityProvider already being assigned, since that provider is
    // passed into the presenter factory; the presenter is cached once per component.
    this.provideMainActivityPresenterProvider =
        ScopedProvider.create(
            NewAddressModule_ProvideMainActivityPresenterFactory.create(
                builder.newAddressModule, provideMainActivityProvider));

    // The injector receives both providers, so the providers must be complete before this line.
    this.newAddressActivityMembersInjector =
        NewAddressActivity_MembersInjector.create(getExpertImplProvider, provideMainActivityPresenterProvider);    
  }

  @Override
  public NewAddressActivity inject(NewAddressActivity activity) {
    // Fills the activity's injected fields and returns the very same object.
    newAddressActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private NewAddressModule newAddressModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * A missing module or app component fails here with IllegalStateException naming the type,
     * e.g. "net.fenriza.chengdutkt.base.AppComponent must be set".
     */
    public NewAddressComponent build() {
      if (newAddressModule == null) {
        throw new IllegalStateException(NewAddressModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNewAddressComponent(this);
    }

    public Builder newAddressModule(NewAddressModule newAddressModule) {
      // checkNotNull throws NullPointerException on a null module; a second call replaces the
      // first module.
      this.newAddressModule = Preconditions.checkNotNull(newAddressModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
