/*
 * Dagger module that hands the BaseApplication given to its constructor to the graph, where it is
 * a singleton.
 */
package net.fenriza.chengdutkt.base;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    private BaseApplication application;

    public AppModule(BaseApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    BaseApplication provideApplication() {
        return application;
    }
}
