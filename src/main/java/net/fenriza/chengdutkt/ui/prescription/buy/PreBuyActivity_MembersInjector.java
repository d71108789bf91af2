/*
 * Copies an expert and a presenter from their providers into the fields of a PreBuyActivity. The
 * component calls injectMembers, and each static helper sets just one field.
 */
package net.fenriza.chengdutkt.ui.prescription.buy;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class PreBuyActivity_MembersInjector implements MembersInjector<PreBuyActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<PreBuyPresenter> presenterProvider;

  public PreBuyActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<PreBuyPresenter> presenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PreBuyActivity> create(
      Provider<Expert> expertProvider, Provider<PreBuyPresenter> presenterProvider) {
    return new PreBuyActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PreBuyActivity instance) {
    // A null activity is rejected up front with NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The expert is assigned before the presenter is requested because the module builds the
    // presenter from the activity's expert field. Swapping these lines could hand the presenter an
    // unset expert when it is first created.
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectExpert(PreBuyActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(
      PreBuyActivity instance, Provider<PreBuyPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
