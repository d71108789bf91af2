package net.fenriza.chengdutkt.ui;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.ui.home.HomeFragment;
import net.fenriza.chengdutkt.ui.home.HomePresenter;
import net.fenriza.chengdutkt.ui.me.MeFragment;
import net.fenriza.chengdutkt.ui.me.MePresenter;
import net.fenriza.chengdutkt.ui.message.MessageFragment;
import net.fenriza.chengdutkt.ui.message.MessagePresenter;

@Module
public class MainModule {

    private MainActivity mainActivity;

    public MainModule(MainActivity activity) {
        this.mainActivity = activity;
    }

    @PerActivity
    @Provides
    MainActivity provideMainActivity() {
        return mainActivity;
    }

    @PerActivity
    @Provides
    HomeFragment provideHomeFragment() {
        return new HomeFragment();
    }

    @PerActivity
    @Provides
    MeFragment provideMeFragment() {
        return new MeFragment();
    }

    @PerActivity
    @Provides
    MessageFragment provideMessageFragment() {
        return new MessageFragment();
    }

    @PerActivity
    @Provides
    WebFragment provideWebFragment(){
        return new WebFragment();
    }

    @PerActivity
    @Provides
    HomePresenter provideHomeFragmentPresenter(HomeFragment f) {
        return new HomePresenter(mainActivity, f, mainActivity.expert);
    }

    @PerActivity
    @Provides
    MePresenter provideMeFragmentPresenter(MeFragment f) {
        return new MePresenter(mainActivity, f, mainActivity.expert);
    }

    @PerActivity
    @Provides
    MessagePresenter provideMessageFragmentPresenter(MessageFragment f) {
        return new MessagePresenter(mainActivity, f, mainActivity.expert);
    }

    @PerActivity
    @Provides
    MainPresenter provideMainActivityPresenter() {
        return new MainPresenter(mainActivity, mainActivity, mainActivity.expert);
    }

    @PerActivity
    @Provides
    WebFragmentPresenter provideWebFragmentPresenter(WebFragment f){
        return new WebFragmentPresenter(mainActivity,f,mainActivity.expert);
    }

}
