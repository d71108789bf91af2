/*
 * Fills HealthDocActivity's two injected fields from the providers it was built with.
 * injectMembers sets expert before presenter, and the static helpers set one field each.
 */
package net.fenriza.chengdutkt.ui.healthdoc;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class HealthDocActivity_MembersInjector
    implements MembersInjector<HealthDocActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<HealthDocPresenter> presenterProvider;

  public HealthDocActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<HealthDocPresenter> presenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HealthDocActivity> create(
      Provider<Expert> expertProvider, Provider<HealthDocPresenter> presenterProvider) {
    return new HealthDocActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(HealthDocActivity instance) {
    // A null activity is rejected with NullPointerException before either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This order matters. The module's presenter factory reads activity.expert when it first
    // builds the presenter, so setting the presenter first would give it a null Expert.
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectExpert(HealthDocActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(
      HealthDocActivity instance, Provider<HealthDocPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
