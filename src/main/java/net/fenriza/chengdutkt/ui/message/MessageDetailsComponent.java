/*
 * Depends on AppComponent for Expert, takes its bindings from MessageDetailsModule, and keeps
 * scoped bindings per activity.
 */
package net.fenriza.chengdutkt.ui.message;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = MessageDetailsModule.class)
public interface MessageDetailsComponent {
    MessageDetailsActivity inject(MessageDetailsActivity messageDetailsActivity);
}
