/*
 * Dagger factory that produces a WebViewActivity by calling the module's provider method on each
 * get() and turning a null result into a NullPointerException with a fixed message.
 */
package net.fenriza.chengdutkt.base;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebViewModule_ProvideWebViewActivityFactory implements Factory<WebViewActivity> {
  private final WebViewModule module;

  public WebViewModule_ProvideWebViewActivityFactory(WebViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WebViewActivity get() {
    return Preconditions.checkNotNull(
        module.provideWebViewActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, but returns the instance typed as Factory<WebViewActivity>.
   */
  public static Factory<WebViewActivity> create(WebViewModule module) {
    return new WebViewModule_ProvideWebViewActivityFactory(module);
  }
}
