/*
 * Activity-scoped Dagger component that combines AppComponent's bindings with PreDetailModule to
 * inject PreDetailActivity.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(
        dependencies = AppComponent.class,
        modules = PreDetailModule.class)
public interface PreDetailComponent {
    PreDetailActivity inject(PreDetailActivity activity);
}
