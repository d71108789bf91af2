/*
 * Builds the dependency graph for MyAddressActivity from a MyAddressModule and the app-wide
 * AppComponent. Both must be handed to the builder before build. Construction runs initialize,
 * which creates the providers so that each one exists before anything that consumes it. The
 * activity and presenter are cached per component instance, but Expert is fetched from
 * AppComponent on every request. inject runs MyAddressActivity_MembersInjector, which fills the
 * activity's expert and myAddressPresenter fields.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerMyAddressComponent implements MyAddressComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<MyAddressActivity> provideMainActivityProvider;
  private Provider<MyAddressPresenter> provideMainActivityPresenterProvider;
  private MembersInjector<MyAddressActivity> myAddressActivityMembersInjector;

  private DaggerMyAddressComponent(Builder builder) {
    // This assertion is evaluated only with assertions enabled; the private constructor is reached
    // only from build() with a non-null builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each get() asks the app component again rather than caching; a null Expert fails immediately
    // with NullPointerException.
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Wrapping in ScopedProvider means MyAddressModule.provideMainActivity runs at most once for
    // this component.
    this.provideMainActivityProvider =
        ScopedProvider.create(MyAddressModule_ProvideMainActivityFactory.create(builder.myAddressModule));

    // Its factory receives the cached activity provider, so the presenter is built for the same
    // activity; the presenter itself is also created only once.
    this.provideMainActivityPresenterProvider =
        ScopedProvider.create(
            MyAddressModule_ProvideMainActivityPresenterFactory.create(
                builder.myAddressModule, provideMainActivityProvider));

    // The members injector is created last because it takes both providers built above.
    this.myAddressActivityMembersInjector =
        MyAddressActivity_MembersInjector.create(getExpertImplProvider, provideMainActivityPresenterProvider);
  }

  @Override
  public MyAddressActivity inject(MyAddressActivity activity) {
    // Sets expert first and then myAddressPresenter, and returns the activity that was passed in.
    myAddressActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private MyAddressModule myAddressModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * The module is checked first, then the app component, and the IllegalStateException names
     * whichever is missing.
     */
    public MyAddressComponent build() {
      if (myAddressModule == null) {
        throw new IllegalStateException(MyAddressModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMyAddressComponent(this);
    }

    public Builder myAddressModule(MyAddressModule myAddressModule) {
      // Null fails right away through checkNotNull, so build only ever sees a missing value, never
      // a null one.
      this.myAddressModule = Preconditions.checkNotNull(myAddressModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
