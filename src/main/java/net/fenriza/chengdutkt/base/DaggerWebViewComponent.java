/*
 * Dagger-generated WebViewComponent. The builder needs a WebViewModule and an AppComponent.
 * initialize wires providers so that inject fills a WebViewActivity's expert from the app
 * component and its mPresenter from the module. The activity and presenter providers are scoped,
 * so one component instance hands out a single presenter across inject calls, while the Expert is
 * requested from AppComponent on every get.
 */
package net.fenriza.chengdutkt.base;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

// DON'T EDIT THIS GENERATED FILE!

public final class DaggerWebViewComponent implements WebViewComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<WebViewActivity> provideWebViewActivityProvider;
  private Provider<WebViewPresenter> providWebViewActivityPresenterProvider;
  private MembersInjector<WebViewActivity> webViewActivityMembersInjector;

  private DaggerWebViewComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // A null from AppComponent.getExpertImpl throws NullPointerException with the given message.
    this.getExpertImplProvider = new Factory<Expert>(){
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {  
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.provideWebViewActivityProvider = ScopedProvider.create(WebViewModule_ProvideWebViewActivityFactory.create(builder.webViewModule));
    // The presenter factory reads the activity through the scoped provider, so the presenter gets
    // the activity held by the same module.
    this.providWebViewActivityPresenterProvider =
        ScopedProvider.create(WebViewModule_ProvidWebViewActivityPresenterFactory.create(builder.webViewModule, provideWebViewActivityProvider));
    this.webViewActivityMembersInjector =
        WebViewActivity_MembersInjector.create(getExpertImplProvider, providWebViewActivityPresenterProvider);
  }

  @Override
  public WebViewActivity inject(WebViewActivity webViewModule) {
    webViewActivityMembersInjector.injectMembers(webViewModule);
    return webViewModule;
  }

  public static final class Builder {
    private WebViewModule webViewModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    public WebViewComponent build() {  
      // Both builder setters are required; build throws IllegalStateException naming the missing
      // type.
      if (webViewModule == null) {
        throw new IllegalStateException(WebViewModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWebViewComponent(this);
    }
    
    public Builder webViewModule(WebViewModule webViewModule) {  
      this.webViewModule = Preconditions.checkNotNull(webViewModule);
      return this;
    }
    
    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
