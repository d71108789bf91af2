/*
 * Builds the object graph for the register finish screen. The Builder demands a
 * RegisterFinishModule and an AppComponent, the constructor hands them to initialize, which links
 * the providers, and inject then fills a RegisterFinishActivity through the members injector. Each
 * component instance caches its activity and presenter, while the Expert is looked up from
 * AppComponent every time it is needed.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerRegisterFinishComponent implements RegisterFinishComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<RegisterFinishActivity> provideMainActivityProvider;
  private Provider<RegisterFinishPresenter> provideMainActivityPresenterProvider;
  private MembersInjector<RegisterFinishActivity> registerFinishActivityMembersInjector;
  
  private DaggerRegisterFinishComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {  
      return new Builder();
  }

  private void initialize(final Builder builder) {
    // Bridges AppComponent into this graph; nothing is cached here, and a null Expert from
    // getExpertImpl throws.
    this.getExpertImplProvider = new Factory<Expert>(){
      private final AppComponent appComponent = builder.appComponent;
      @Override
      public Expert get() {
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // Wrapped in ScopedProvider so the module's activity is fetched once and then reused.
    this.provideMainActivityProvider = ScopedProvider.create(RegisterFinishModule_ProvideMainActivityFactory.create(builder.registerFinishModule));
    // The activity provider field is passed by value here, so it must be assigned on the line
    // above first. This provider is cached as well, which gives one presenter per component.
    this.provideMainActivityPresenterProvider = ScopedProvider.create(RegisterFinishModule_ProvideMainActivityPresenterFactory.create(builder.registerFinishModule, provideMainActivityProvider));
    this.registerFinishActivityMembersInjector = RegisterFinishActivity_MembersInjector.create(getExpertImplProvider, provideMainActivityPresenterProvider);
  }

  @Override
  public RegisterFinishActivity inject(RegisterFinishActivity registerFinishActivity) {
    // Returns the same instance it was given, so callers can chain the call or ignore the result.
    registerFinishActivityMembersInjector.injectMembers(registerFinishActivity);  
    return registerFinishActivity;
  }

  public static final class Builder {
    private RegisterFinishModule registerFinishModule;
    private AppComponent appComponent;
    private Builder() {  
    }

    public RegisterFinishComponent build() {  
      if (registerFinishModule == null) {
        throw new IllegalStateException(RegisterFinishModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegisterFinishComponent(this);
    }

    
    /**
     * A null argument is rejected here with a NullPointerException, so build's null check only
     * catches a setter that was never called.
     */
    public Builder registerFinishModule(RegisterFinishModule registerFinishModule) {  
      this.registerFinishModule = Preconditions.checkNotNull(registerFinishModule);
      return this;
    }
    
    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
