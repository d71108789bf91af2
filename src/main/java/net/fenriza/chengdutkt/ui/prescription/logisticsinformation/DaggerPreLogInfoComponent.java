/*
 * Builds and holds the injection wiring for the logistics-information screen. The builder needs
 * both a PreLogInfoModule and an AppComponent, and build checks for them before the constructor
 * wires three providers once. inject then fills a PreLogInfoActivity's expert and presenter fields
 * through the members injector and returns the same activity.
 */
package net.fenriza.chengdutkt.ui.prescription.logisticsinformation;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerPreLogInfoComponent implements PreLogInfoComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<PreLogInfoPresenter> providePreLogInfoPresenterProvider;
  private MembersInjector<PreLogInfoActivity> preLogInfoActivityMembersInjector;

  private DaggerPreLogInfoComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Fetches Expert from AppComponent on every get, without caching. A null result throws
    // NullPointerException with the message below.
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {  
        return Preconditions.checkNotNull(
        appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // ScopedProvider keeps the first presenter it creates, so this component hands out one
    // PreLogInfoPresenter however often it is asked.
    this.providePreLogInfoPresenterProvider = ScopedProvider.create(PreLogInfoModule_ProvidePreLogInfoPresenterFactory.create(builder.preLogInfoModule));

    // The injector receives both providers, so expert and presenter are resolved only when inject
    // runs, not here.
    this.preLogInfoActivityMembersInjector =
        PreLogInfoActivity_MembersInjector.create(getExpertImplProvider, providePreLogInfoPresenterProvider);
  }

  @Override
  public PreLogInfoActivity inject(PreLogInfoActivity activity) {  
    preLogInfoActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private PreLogInfoModule preLogInfoModule;
  
    private AppComponent appComponent;
  
    private Builder() {  
    }
  
    public PreLogInfoComponent build() {  
      // Both dependencies are required. A missing one fails here with an IllegalStateException
      // naming its class, before any wiring happens.
      if (preLogInfoModule == null) {
        throw new IllegalStateException(PreLogInfoModule.class.getCanonicalName() + " must be set");
      }
  
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
  
      return new DaggerPreLogInfoComponent(this);
    }
  
    public Builder preLogInfoModule(PreLogInfoModule preLogInfoModule) {  
      // Passing null throws at once, instead of the failure being deferred to build.
      this.preLogInfoModule = Preconditions.checkNotNull(preLogInfoModule);
      return this;
    }
  
    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
