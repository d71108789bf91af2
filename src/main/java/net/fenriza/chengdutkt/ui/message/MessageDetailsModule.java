/*
 * Hands out the activity it was built with, and a presenter made from that activity.
 */
package net.fenriza.chengdutkt.ui.message;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class MessageDetailsModule {
    private MessageDetailsActivity messageDetailsActivity;

    public MessageDetailsModule(MessageDetailsActivity messageDetailsActivity) {
        this.messageDetailsActivity = messageDetailsActivity;
    }

    @Provides
    @PerActivity
    MessageDetailsActivity provideMessageDetailsActivity(){
        return messageDetailsActivity;
    }

    @Provides
    @PerActivity
    MessageDetailsPresenter providMessageDetailsActivityPresenter(MessageDetailsActivity view){
        return new MessageDetailsPresenter(view, view,view.expert);
    }


}
