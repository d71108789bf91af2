/*
 * Fills an ExpertsListActivity's injected fields from two providers, either both at once through
 * injectMembers or one at a time through the static helpers. injectMembers assigns expert before
 * asking for the presenter, which matters because the presenter factory reads the activity's
 * expert field.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class ExpertsListActivity_MembersInjector implements MembersInjector<ExpertsListActivity> {
  private final Provider<Expert> expertProvider;

  private final Provider<ExpertsListPresenter> expertsListPresenterProvider;

  public ExpertsListActivity_MembersInjector(
      Provider<Expert> expertProvider,
      Provider<ExpertsListPresenter> expertsListPresenterProvider) {
    // The asserts only run when the JVM has assertions enabled; otherwise null providers are
    // stored unchecked.
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert expertsListPresenterProvider != null;
    this.expertsListPresenterProvider = expertsListPresenterProvider;
  }

  public static MembersInjector<ExpertsListActivity> create(
      Provider<Expert> expertProvider,
      Provider<ExpertsListPresenter> expertsListPresenterProvider) {
    return new ExpertsListActivity_MembersInjector(expertProvider, expertsListPresenterProvider);
  }

  @Override
  public void injectMembers(ExpertsListActivity instance) {
    // A null target fails fast with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.expert = expertProvider.get();
    instance.expertsListPresenter = expertsListPresenterProvider.get();
  }

  public static void injectExpert(
      ExpertsListActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectExpertsListPresenter(
      ExpertsListActivity instance, Provider<ExpertsListPresenter> expertsListPresenterProvider) {
    instance.expertsListPresenter = expertsListPresenterProvider.get();
  }
}
