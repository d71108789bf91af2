/*
 * Generated factory. Each get asks the activity provider for an activity, passes it to
 * WebViewModule.providWebViewActivityPresenter and rejects a null result. In
 * DaggerWebViewComponent it sits behind a scoped provider, so the module method runs once per
 * component.
 */
package net.fenriza.chengdutkt.base;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

// DON'T EDIT THIS GENERATED FILE!

public final class WebViewModule_ProvidWebViewActivityPresenterFactory implements Factory<WebViewPresenter> {
  private final WebViewModule module;
  private final Provider<WebViewActivity> webViewActivityProvider;

  public WebViewModule_ProvidWebViewActivityPresenterFactory(WebViewModule module, Provider<WebViewActivity> webViewActivityProvider) {  
    assert module != null;
    this.module = module;
    assert webViewActivityProvider != null;
    this.webViewActivityProvider = webViewActivityProvider;
  }

  @Override
  public WebViewPresenter get() {  
    return Preconditions.checkNotNull(
        module.providWebViewActivityPresenter(webViewActivityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebViewPresenter> create(WebViewModule module, Provider<WebViewActivity> webViewActivityProvider) {  
      return new WebViewModule_ProvidWebViewActivityPresenterFactory(module, webViewActivityProvider);
  }
}
