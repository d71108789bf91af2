/*
 * Assembles dependencies for the register phone-input screen. Its Builder must receive a
 * RegisterInputPhoneComponentModule and an AppComponent before build. initialize then links an
 * Expert provider backed by AppComponent, a cached activity provider and a cached presenter
 * provider fed by it. inject passes a RegisterInputPhoneActivity to the members injector that sets
 * its fields. Because the caching lives in this instance, building a second component yields a
 * second presenter.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerRegisterInputPhoneComponent implements RegisterInputPhoneComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<RegisterInputPhoneActivity> provideMainActivityProvider;
  private Provider<RegisterInputPhonePresenter> provideMainActivityPresenterProvider;
  private MembersInjector<RegisterInputPhoneActivity> registerInputPhoneActivityMembersInjector;
  
  private DaggerRegisterInputPhoneComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {  
      return new Builder();
  }

  private void initialize(final Builder builder) {
    // Each get calls appComponent.getExpertImpl. The AppComponent reference is copied from the
    // builder when initialize runs, so later calls to the builder's setter don't reach it.
    this.getExpertImplProvider = new Factory<Expert>(){
      private final AppComponent appComponent = builder.appComponent;
      @Override
      public Expert get() {
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // The first get fetches the activity from the module, and later calls return that cached
    // instance.
    this.provideMainActivityProvider = ScopedProvider.create(RegisterInputPhoneComponentModule_ProvideMainActivityFactory.create(builder.registerInputPhoneComponentModule));
    // Built from the scoped activity provider, so the presenter wraps the activity this component
    // holds; ScopedProvider keeps the first presenter for all later requests.
    this.provideMainActivityPresenterProvider = ScopedProvider.create(RegisterInputPhoneComponentModule_ProvideMainActivityPresenterFactory.create(builder.registerInputPhoneComponentModule, provideMainActivityProvider));
    this.registerInputPhoneActivityMembersInjector = RegisterInputPhoneActivity_MembersInjector.create(getExpertImplProvider, provideMainActivityPresenterProvider);
  }

  @Override
  public RegisterInputPhoneActivity inject(RegisterInputPhoneActivity registerInputPhoneActivity) {
    // The fields are filled in place, and the argument comes back unchanged as the return value.
    registerInputPhoneActivityMembersInjector.injectMembers(registerInputPhoneActivity);  
    return registerInputPhoneActivity;
  }

  public static final class Builder {
    private RegisterInputPhoneComponentModule registerInputPhoneComponentModule;
    private AppComponent appComponent;
    private Builder() {  
    }

    public RegisterInputPhoneComponent build() {  
      // Both checks run before construction, so a missing part is reported here by name instead of
      // surfacing later as a null.
      if (registerInputPhoneComponentModule == null) {
        throw new IllegalStateException(RegisterInputPhoneComponentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegisterInputPhoneComponent(this);
    }

    
    public Builder registerInputPhoneComponentModule(RegisterInputPhoneComponentModule registerInputPhoneComponentModule) {  
      this.registerInputPhoneComponentModule = Preconditions.checkNotNull(registerInputPhoneComponentModule);
      return this;
    }
    
    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
