/*
 * Generated injector that sets a WebViewActivity's expert and mPresenter fields from two
 * providers; each static method sets one field.
 */
package net.fenriza.chengdutkt.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

// DON'T EDIT THIS GENERATED FILE!

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<WebViewPresenter> mPresenterProvider;

  public WebViewActivity_MembersInjector(Provider<Expert> expertProvider, Provider<WebViewPresenter> mPresenterProvider) {  
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WebViewActivity> create(Provider<Expert> expertProvider, Provider<WebViewPresenter> mPresenterProvider) {  
      return new WebViewActivity_MembersInjector(expertProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert is set before the presenter is requested. WebViewModule reads webViewActivity.expert
    // when it builds the presenter, so when the module holds this same activity the first
    // presenter sees the injected Expert.
    instance.expert = expertProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectExpert(WebViewActivity instance, Provider<Expert> expertProvider) {  
    instance.expert = expertProvider.get();
  }

  public static void injectMPresenter(WebViewActivity instance, Provider<WebViewPresenter> mPresenterProvider) {  
    instance.mPresenter = mPresenterProvider.get();
  }
}
