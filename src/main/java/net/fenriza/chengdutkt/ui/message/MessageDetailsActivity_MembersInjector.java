/*
 * Sets an activity's expert and presenter fields from two providers. injectMembers sets both in
 * one call, and the static helpers set one field each.
 */
package net.fenriza.chengdutkt.ui.message;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class MessageDetailsActivity_MembersInjector implements MembersInjector<MessageDetailsActivity> {
  private final Provider<Expert> expertProvider;

  private final Provider<MessageDetailsPresenter> presenterProvider;

  public MessageDetailsActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<MessageDetailsPresenter> presenterProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MessageDetailsActivity> create(
      Provider<Expert> expertProvider, Provider<MessageDetailsPresenter> presenterProvider) {
    return new MessageDetailsActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(MessageDetailsActivity instance) {
    // A null activity throws before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters: the presenter provider ends in MessageDetailsModule, which reads view.expert,
    // so expert must be set first or the presenter gets a null Expert.
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  /**
   * These single-field helpers do not null-check the instance the way injectMembers does.
   */
  public static void injectExpert(
      MessageDetailsActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(
      MessageDetailsActivity instance, Provider<MessageDetailsPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
