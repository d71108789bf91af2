/*
 * Sets WebFragment's package-private mPresenter field from a Provider, using the MembersInjector
 * contract from the Dagger library. The injector lives in the same package so it can write that
 * field directly.
 */
package net.fenriza.chengdutkt.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  private final Provider<WebFragmentPresenter> mPresenterProvider;

  public WebFragment_MembersInjector(Provider<WebFragmentPresenter> mPresenterProvider) {  
    // Checked only when the JVM runs with assertions enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WebFragment> create(Provider<WebFragmentPresenter> mPresenterProvider) {  
      return new WebFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WebFragment instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // Calls the provider once per injection. Whether this returns a new presenter or a shared one
    // depends on how the provider is bound.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form for injecting just this field, without building an injector instance.
   */
  public static void injectMPresenter(WebFragment instance, Provider<WebFragmentPresenter> mPresenterProvider) {  
    instance.mPresenter = mPresenterProvider.get();
  }
}
