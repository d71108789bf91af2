/*
 * Fills the expert and presenter fields of a PreBuySinceActivity from providers given once to
 * create or the constructor. injectMembers sets both fields in one pass. The static injectExpert
 * and injectPresenter each set one field from a provider passed on that call. Every call asks its
 * provider again, so whether an instance is reused depends on that provider.
 */
package net.fenriza.chengdutkt.ui.prescription.buysince;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class PreBuySinceActivity_MembersInjector
    implements MembersInjector<PreBuySinceActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<PreBuySincePresenter> presenterProvider;

  public PreBuySinceActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<PreBuySincePresenter> presenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PreBuySinceActivity> create(
      Provider<Expert> expertProvider, Provider<PreBuySincePresenter> presenterProvider) {
    return new PreBuySinceActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PreBuySinceActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert is assigned before the presenter is fetched because the module's presenter method
    // reads activity.expert, so a presenter built for this same activity receives it instead of
    // null.
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectExpert(
      PreBuySinceActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(
      PreBuySinceActivity instance, Provider<PreBuySincePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
