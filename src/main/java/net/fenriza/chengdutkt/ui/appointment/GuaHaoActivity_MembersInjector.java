/*
 * Assigns a GuaHaoActivity's expert and guaHaoPresenter fields from their providers, together
 * through injectMembers or singly through the static helpers. In injectMembers expert is set
 * first, and GuaHaoModule builds the presenter from the activity's expert field, so swapping these
 * two assignments would hand the presenter a null Expert.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class GuaHaoActivity_MembersInjector implements MembersInjector<GuaHaoActivity> {
  private final Provider<Expert> expertProvider;

  private final Provider<GuaHaoPresenter> guaHaoPresenterProvider;

  public GuaHaoActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<GuaHaoPresenter> guaHaoPresenterProvider) {
    // Only enforced when assertions are enabled.
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert guaHaoPresenterProvider != null;
    this.guaHaoPresenterProvider = guaHaoPresenterProvider;
  }

  public static MembersInjector<GuaHaoActivity> create(
      Provider<Expert> expertProvider, Provider<GuaHaoPresenter> guaHaoPresenterProvider) {
    return new GuaHaoActivity_MembersInjector(expertProvider, guaHaoPresenterProvider);
  }

  @Override
  public void injectMembers(GuaHaoActivity instance) {
    // A null target throws before either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.expert = expertProvider.get();
    instance.guaHaoPresenter = guaHaoPresenterProvider.get();
  }

  public static void injectExpert(GuaHaoActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectGuaHaoPresenter(
      GuaHaoActivity instance, Provider<GuaHaoPresenter> guaHaoPresenterProvider) {
    instance.guaHaoPresenter = guaHaoPresenterProvider.get();
  }
}
