/*
 * Copies dependencies into a PreBuyGatherActivity's expert and presenter fields from two providers
 * held since construction. injectMembers sets both in a fixed order, while the static helpers each
 * set one field.
 */
package net.fenriza.chengdutkt.ui.prescription.buygather;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class PreBuyGatherActivity_MembersInjector
    implements MembersInjector<PreBuyGatherActivity> {
  private final Provider<Expert> expertProvider;

  private final Provider<PreBuyGatherPresenter> presenterProvider;

  public PreBuyGatherActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<PreBuyGatherPresenter> presenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PreBuyGatherActivity> create(
      Provider<Expert> expertProvider, Provider<PreBuyGatherPresenter> presenterProvider) {
    return new PreBuyGatherActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PreBuyGatherActivity instance) {
    // A null activity is rejected before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert must be assigned before the presenter provider runs, because the module builds the
    // presenter from the activity's expert field; swapping these lines would hand the presenter a
    // null Expert on first injection.
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectExpert(
      PreBuyGatherActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(
      PreBuyGatherActivity instance, Provider<PreBuyGatherPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
