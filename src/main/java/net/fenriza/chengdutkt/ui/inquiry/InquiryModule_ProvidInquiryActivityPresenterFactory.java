/*
 * Builds a new InquiryPresenter on each get by resolving the activity from its provider and
 * passing it to InquiryModule. DaggerInquiryComponent wraps this factory in a ScopedProvider, so
 * there only the first call builds one.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InquiryModule_ProvidInquiryActivityPresenterFactory
    implements Factory<InquiryPresenter> {
  private final InquiryModule module;
  private final Provider<InquiryActivity> inquiryActivityProvider;

  public InquiryModule_ProvidInquiryActivityPresenterFactory(
      InquiryModule module, Provider<InquiryActivity> inquiryActivityProvider) {
    assert module != null;
    this.module = module;
    assert inquiryActivityProvider != null;
    this.inquiryActivityProvider = inquiryActivityProvider;
  }

  /**
   * A null from the module method becomes a NullPointerException with this message rather than a
   * null presenter.
   */
  @Override
  public InquiryPresenter get() {
    return Preconditions.checkNotNull(
        module.providInquiryActivityPresenter(inquiryActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InquiryPresenter> create(
      InquiryModule module, Provider<InquiryActivity> inquiryActivityProvider) {
    return new InquiryModule_ProvidInquiryActivityPresenterFactory(
        module, inquiryActivityProvider);
  }
}
