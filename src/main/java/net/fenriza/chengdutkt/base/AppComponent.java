/*
 * Application-wide singleton Dagger component built from AppModule and ExpertModle; dependent
 * components take the application and the Expert from it.
 */
package net.fenriza.chengdutkt.base;

import dagger.Component;

import javax.inject.Singleton;

import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.net.ExpertModle;

@Singleton
@Component(modules = {AppModule.class, ExpertModle.class})
public interface AppComponent
{
    // 向依赖此组件的组件提供Application和Expert
    BaseApplication getApplication();

    Expert getExpertImpl();
}
