package net.fenriza.chengdutkt.ui;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.ui.home.HomeFragment;
import net.fenriza.chengdutkt.ui.me.MeFragment;
import net.fenriza.chengdutkt.ui.message.MessageFragment;

@PerActivity
@Component(
    modules = MainModule.class,
    dependencies = AppComponent.class
)
public interface MainComponent {
    MainActivity inject(MainActivity activity);

    HomeFragment inject(HomeFragment fragment);

    MeFragment inject(MeFragment fragment);

    MessageFragment inject(MessageFragment fragment);

    WebFragment inject(WebFragment fragment);
}
