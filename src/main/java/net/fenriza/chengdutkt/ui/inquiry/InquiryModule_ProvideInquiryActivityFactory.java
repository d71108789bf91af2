/*
 * Returns the activity stored in InquiryModule on each get, and fails with NullPointerException if
 * the module was constructed with a null activity.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InquiryModule_ProvideInquiryActivityFactory
    implements Factory<InquiryActivity> {
  private final InquiryModule module;

  public InquiryModule_ProvideInquiryActivityFactory(InquiryModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public InquiryActivity get() {
    return Preconditions.checkNotNull(
        module.provideInquiryActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InquiryActivity> create(InquiryModule module) {
    return new InquiryModule_ProvideInquiryActivityFactory(module);
  }
}
