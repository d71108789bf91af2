/*
 * Copies the Expert and presenter from the two providers given by the component into a
 * PreBuyMergeActivity's fields. injectMembers sets both in a fixed order, while each static helper
 * sets one field from a provider passed in.
 */
package net.fenriza.chengdutkt.ui.prescription.buymerge;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class PreBuyMergeActivity_MembersInjector
    implements MembersInjector<PreBuyMergeActivity> {
  private final Provider<Expert> expertProvider;

  private final Provider<PreBuyMergePresenter> presenterProvider;

  public PreBuyMergeActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<PreBuyMergePresenter> presenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PreBuyMergeActivity> create(
      Provider<Expert> expertProvider, Provider<PreBuyMergePresenter> presenterProvider) {
    return new PreBuyMergeActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PreBuyMergeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert must be assigned before the presenter is requested, because the module's presenter
    // method reads activity.expert when it builds the presenter. Swapping these lines would hand
    // the presenter an Expert that has not been assigned yet.
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectExpert(
      PreBuyMergeActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(
      PreBuyMergeActivity instance, Provider<PreBuyMergePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
