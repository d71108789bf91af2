/*
 * Fills the expert and presenter fields of a PreBuyVisitActivity from providers held since
 * construction. injectMembers sets both fields in one pass, while the static injectExpert and
 * injectPresenter set one field each from a provider passed per call. Each assignment asks its
 * provider again, so a shared instance only results when that provider caches, as the component's
 * scoped presenter provider does.
 */
package net.fenriza.chengdutkt.ui.prescription.buyvisit;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class PreBuyVisitActivity_MembersInjector implements MembersInjector<PreBuyVisitActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<PreBuyVisitPresenter> presenterProvider;

  public PreBuyVisitActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<PreBuyVisitPresenter> presenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PreBuyVisitActivity> create(
      Provider<Expert> expertProvider, Provider<PreBuyVisitPresenter> presenterProvider) {
    return new PreBuyVisitActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PreBuyVisitActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The expert must be in place before presenterProvider.get runs, since the module builds the
    // presenter from activity.expert; reversing these two lines would give the first presenter a
    // null expert.
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectExpert(
      PreBuyVisitActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(
      PreBuyVisitActivity instance, Provider<PreBuyVisitPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
