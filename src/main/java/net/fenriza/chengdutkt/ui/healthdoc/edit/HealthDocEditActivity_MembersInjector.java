/*
 * Fills the expert and presenter fields of a HealthDocEditActivity from two providers.
 * injectMembers sets both fields in a fixed order, while the static helpers each set one field
 * from a provider the caller passes in.
 */
package net.fenriza.chengdutkt.ui.healthdoc.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class HealthDocEditActivity_MembersInjector
    implements MembersInjector<HealthDocEditActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<HealthDocEditPresenter> presenterProvider;

  public HealthDocEditActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<HealthDocEditPresenter> presenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HealthDocEditActivity> create(
      Provider<Expert> expertProvider, Provider<HealthDocEditPresenter> presenterProvider) {
    return new HealthDocEditActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(HealthDocEditActivity instance) {
    // A null activity is rejected up front with a NullPointerException, before either provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert is assigned first because the presenter provider reads activity.expert when it builds
    // the presenter; swapping these two lines would give the presenter a null Expert on the first
    // injection.
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectExpert(
      HealthDocEditActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(
      HealthDocEditActivity instance, Provider<HealthDocEditPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
