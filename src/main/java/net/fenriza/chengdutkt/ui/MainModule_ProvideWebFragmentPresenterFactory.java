/*
 * Builds a WebFragmentPresenter from a WebFragment supplied by the held provider. It pairs with
 * MainModule_ProvideWebFragmentFactory, which supplies that fragment type.
 */
package net.fenriza.chengdutkt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideWebFragmentPresenterFactory implements Factory<WebFragmentPresenter> {
  private final MainModule module;

  private final Provider<WebFragment> webFragmentProvider;

  public MainModule_ProvideWebFragmentPresenterFactory(MainModule module,
      Provider<WebFragment> webFragmentProvider) {
    assert module != null;
    this.module = module;
    assert webFragmentProvider != null;
    this.webFragmentProvider = webFragmentProvider;
  }

  @Override
  public WebFragmentPresenter get() {
    // Each call builds a fresh request to the module with the provider's current fragment. The
    // message is reported only if the module returns null.
    return Preconditions.checkNotNull(
        module.provideWebFragmentPresenter(webFragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebFragmentPresenter> create(MainModule module,
      Provider<WebFragment> webFragmentProvider) {
    return new MainModule_ProvideWebFragmentPresenterFactory(module, webFragmentProvider);
  }
}
