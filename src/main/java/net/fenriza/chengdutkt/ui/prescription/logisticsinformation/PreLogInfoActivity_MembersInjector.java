/*
 * Fills PreLogInfoActivity's expert and presenter fields from the providers it was given.
 * injectMembers sets both fields, and the static methods set one field each.
 */
package net.fenriza.chengdutkt.ui.prescription.logisticsinformation;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class PreLogInfoActivity_MembersInjector implements MembersInjector<PreLogInfoActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<PreLogInfoPresenter> presenterProvider;

  public PreLogInfoActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<PreLogInfoPresenter> presenterProvider) {  
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PreLogInfoActivity> create(
      Provider<Expert> expertProvider, Provider<PreLogInfoPresenter> presenterProvider) {  
    return new PreLogInfoActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PreLogInfoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert is set first because the presenter provider ends in
    // PreLogInfoModule.providePreLogInfoPresenter, which passes activity.expert on; swapping these
    // lines would give the first presenter null.
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectExpert(PreLogInfoActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(PreLogInfoActivity instance, Provider<PreLogInfoPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
