/*
 * Fills the activity's two injected fields from their providers. injectMembers assigns expert
 * before presenter. PreDetailModule builds the presenter from activity.expert, so this order lets
 * that field be set when the presenter is created. The static helpers set one field each for
 * callers that inject them separately.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class PreDetailActivity_MembersInjector implements MembersInjector<PreDetailActivity> {
  private final Provider<Expert> expertProvider;

  private final Provider<PreDetailPresenter> presenterProvider;

  public PreDetailActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<PreDetailPresenter> presenterProvider) {
    // Assertions run only when the JVM enables them, so normally nothing here rejects null
    // providers.
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PreDetailActivity> create(
      Provider<Expert> expertProvider, Provider<PreDetailPresenter> presenterProvider) {
    return new PreDetailActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PreDetailActivity instance) {
    // A null activity is rejected at once rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectExpert(
      PreDetailActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(
      PreDetailActivity instance, Provider<PreDetailPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
