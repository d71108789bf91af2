/*
 * Activity-scoped component that takes Expert from AppComponent and injects a WebViewActivity
 * using WebViewModule.
 */
package net.fenriza.chengdutkt.base;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;

@PerActivity
@Component(modules = WebViewModule.class,
        dependencies = AppComponent.class)
public interface WebViewComponent
{

    WebViewActivity inject(WebViewActivity userModuleActivity);

}
