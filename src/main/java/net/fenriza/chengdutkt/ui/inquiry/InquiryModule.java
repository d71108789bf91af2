/*
 * Supplies the inquiry screen's activity and presenter, each scoped to one instance per component.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import dagger.Module;
import dagger.Provides;

import net.fenriza.chengdutkt.PerActivity;

@Module
public class InquiryModule {

    private InquiryActivity inquiryActivity;

    public InquiryModule(InquiryActivity inquiryActivity) {
        this.inquiryActivity = inquiryActivity;
    }

    @PerActivity
    @Provides
    InquiryActivity provideInquiryActivity() {
        return inquiryActivity;
    }

    /**
     * Reads the activity's expert field at call time, so that field must already be set; the
     * activity serves as both the view and the Context.
     */
    @PerActivity
    @Provides
    InquiryPresenter providInquiryActivityPresenter(InquiryActivity inquiryActivity) {
        return new InquiryPresenter(inquiryActivity, inquiryActivity, inquiryActivity.expert);
    }
}
