/*
 * Dagger module that supplies the activity it was built with and a presenter created from that
 * activity.
 */
package net.fenriza.chengdutkt.base;

import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@dagger.Module
public class WebViewModule
{

    private WebViewActivity webViewActivity;

    public WebViewModule(WebViewActivity webViewActivity)
    {
        this.webViewActivity = webViewActivity;
    }

    @PerActivity
    @Provides
    WebViewActivity provideWebViewActivity()
    {
        return webViewActivity;
    }


    @PerActivity
    @Provides
    WebViewPresenter providWebViewActivityPresenter(WebViewActivity webViewActivity)
    {
        return new WebViewPresenter(webViewActivity,webViewActivity,
                webViewActivity.expert);
    }



}
