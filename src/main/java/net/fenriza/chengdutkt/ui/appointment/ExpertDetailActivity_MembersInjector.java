/*
 * Fills the two @Inject fields of ExpertDetailActivity from providers. The constructor and create
 * keep the providers. injectMembers reads one value from each provider, expert first and then the
 * presenter, and writes it into the activity. The presenter module reads the activity's expert
 * field while it builds the presenter, so this order gives the presenter a filled field. The
 * static methods set one field each.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class ExpertDetailActivity_MembersInjector implements MembersInjector<ExpertDetailActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<ExpertDetailPresenter> expertDetailPresenterProvider;

  public ExpertDetailActivity_MembersInjector(
      Provider<Expert> expertProvider,
      Provider<ExpertDetailPresenter> expertDetailPresenterProvider) {
    // These asserts only run when Java assertions are enabled. Otherwise a null provider shows up
    // later, on first use.
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert expertDetailPresenterProvider != null;
    this.expertDetailPresenterProvider = expertDetailPresenterProvider;
  }

  public static MembersInjector<ExpertDetailActivity> create(
      Provider<Expert> expertProvider,
      Provider<ExpertDetailPresenter> expertDetailPresenterProvider) {
    return new ExpertDetailActivity_MembersInjector(
        expertProvider, expertDetailPresenterProvider);
  }

  @Override
  public void injectMembers(ExpertDetailActivity instance) {
    // A null activity fails here with a NullPointerException, before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.expert = expertProvider.get();
    instance.expertDetailPresenter = expertDetailPresenterProvider.get();
  }

  public static void injectExpert(
      ExpertDetailActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectExpertDetailPresenter(
      ExpertDetailActivity instance, Provider<ExpertDetailPresenter> expertDetailPresenterProvider) {
    instance.expertDetailPresenter = expertDetailPresenterProvider.get();
  }
}
