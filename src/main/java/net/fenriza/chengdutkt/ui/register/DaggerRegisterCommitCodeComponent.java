/*
 * Wires the register commit-code screen. A Builder collects the required RegisterCommitCodeModule
 * and AppComponent, the private constructor runs initialize once to chain the providers, and
 * inject then fills a RegisterCommitCodeActivity's fields. The Expert comes from AppComponent on
 * each request, while the activity and its presenter are cached per component instance. build must
 * be called with both parts set before inject can be used.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerRegisterCommitCodeComponent implements RegisterCommitCodeComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<RegisterCommitCodeActivity> provideMainActivityProvider;
  private Provider<RegisterCommitCodePresenter> provideMainActivityPresenterProvider;
  private MembersInjector<RegisterCommitCodeActivity> registerCommitCodeActivityMembersInjector;
  
  private DaggerRegisterCommitCodeComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {  
      return new Builder();
  }

  private void initialize(final Builder builder) {
    // Unscoped: each get asks AppComponent.getExpertImpl again and turns a null answer into a
    // NullPointerException.
    this.getExpertImplProvider = new Factory<Expert>(){
      private final AppComponent appComponent = builder.appComponent;
      @Override
      public Expert get() {
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // ScopedProvider keeps the first result, so every later request from this component gets the
    // same activity.
    this.provideMainActivityProvider = ScopedProvider.create(RegisterCommitCodeModule_ProvideMainActivityFactory.create(builder.registerCommitCodeModule));
    // The presenter factory receives the scoped activity provider, so the presenter is built
    // around that same activity. It is cached too, which gives the activity one presenter per
    // component.
    this.provideMainActivityPresenterProvider = ScopedProvider.create(RegisterCommitCodeModule_ProvideMainActivityPresenterFactory.create(builder.registerCommitCodeModule, provideMainActivityProvider));
    this.registerCommitCodeActivityMembersInjector = RegisterCommitCodeActivity_MembersInjector.create(getExpertImplProvider, provideMainActivityPresenterProvider);
  }

  @Override
  public RegisterCommitCodeActivity inject(RegisterCommitCodeActivity registerCommitCodeActivity) {
    registerCommitCodeActivityMembersInjector.injectMembers(registerCommitCodeActivity);  
    return registerCommitCodeActivity;
  }

  public static final class Builder {
    private RegisterCommitCodeModule registerCommitCodeModule;
    private AppComponent appComponent;
    private Builder() {  
    }

    public RegisterCommitCodeComponent build() {  
      // build stops with an IllegalStateException that names the missing part, rather than
      // producing a component that would run into null later.
      if (registerCommitCodeModule == null) {
        throw new IllegalStateException(RegisterCommitCodeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegisterCommitCodeComponent(this);
    }

    
    public Builder registerCommitCodeModule(RegisterCommitCodeModule registerCommitCodeModule) {  
      this.registerCommitCodeModule = Preconditions.checkNotNull(registerCommitCodeModule);
      return this;
    }
    
    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
