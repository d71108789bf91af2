/*
 * Sets the expert and mPresenter fields of an InquiryActivity from two providers held since
 * construction; the static helpers set one field each from a provider passed per call.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class InquiryActivity_MembersInjector implements MembersInjector<InquiryActivity> {
  private final Provider<Expert> expertProvider;

  private final Provider<InquiryPresenter> mPresenterProvider;

  public InquiryActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<InquiryPresenter> mPresenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<InquiryActivity> create(
      Provider<Expert> expertProvider, Provider<InquiryPresenter> mPresenterProvider) {
    return new InquiryActivity_MembersInjector(expertProvider, mPresenterProvider);
  }

  /**
   * Expert is assigned before mPresenter because InquiryModule reads the activity's expert field
   * when the presenter is first built; swapping these lines would hand that first presenter an
   * unset Expert.
   */
  @Override
  public void injectMembers(InquiryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.expert = expertProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectExpert(
      InquiryActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectMPresenter(
      InquiryActivity instance, Provider<InquiryPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
