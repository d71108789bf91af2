/*
 * Declares the per-activity component for the inquiry screen, built on AppComponent and
 * InquiryModule; its single inject method fills an InquiryActivity's fields.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import dagger.Component;

import net.fenriza.chengdutkt.PerActivity;
import net.fenriza.chengdutkt.base.AppComponent;

@PerActivity
@Component(dependencies = AppComponent.class, modules = InquiryModule.class)
public interface InquiryComponent {
    InquiryActivity inject(InquiryActivity inquiryActivity);
}
