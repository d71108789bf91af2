/*
 * Creates the dependencies for GuaHaoActivity from a GuaHaoModule and an AppComponent, both
 * required by Builder.build. The constructor runs initialize once, which links the module's
 * activity and presenter factories through caching providers and passes them, with an uncached
 * Expert lookup on the AppComponent, to the activity's members injector. inject applies that
 * injector to the given activity and returns it.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerGuaHaoComponent implements GuaHaoComponent {
  private MembersInjector<GuaHaoActivity> guaHaoActivityMembersInjector;

  private Provider<GuaHaoActivity> provideMainActivityProvider;
  private Provider<GuaHaoPresenter> provideMainActivityPresenterProvider;
  private Provider<Expert> getExpertImplProvider;

  private DaggerGuaHaoComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point; the builder constructor is private, so this is the only way to get one.
   */
  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Calls the AppComponent on every request; Preconditions.checkNotNull turns a null Expert into
    // a NullPointerException.
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {  
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Cached so that the presenter factory and any later requests share one activity instance.
    this.provideMainActivityProvider = ScopedProvider.create(GuaHaoModule_ProvideMainActivityFactory.create(builder.guaHaoModule));
    this.provideMainActivityPresenterProvider = ScopedProvider.create(GuaHaoModule_ProvideMainActivityPresenterFactory.create(builder.guaHaoModule, provideMainActivityProvider));
    this.guaHaoActivityMembersInjector =
        GuaHaoActivity_MembersInjector.create(getExpertImplProvider, provideMainActivityPresenterProvider);
  }

  @Override
  public GuaHaoActivity inject(GuaHaoActivity activity) {  
    guaHaoActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private GuaHaoModule guaHaoModule;
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException unless both setters were called beforehand.
     */
    public GuaHaoComponent build() {
      if (guaHaoModule == null) {
        throw new IllegalStateException(GuaHaoModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGuaHaoComponent(this);
    }

    /**
     * A null module is refused here with NullPointerException.
     */
    public Builder guaHaoModule(GuaHaoModule guaHaoModule) {  
      this.guaHaoModule = Preconditions.checkNotNull(guaHaoModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
