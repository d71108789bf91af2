/*
 * Assigns a MessagePresenter from a Provider into MessageFragment's package-private field. create
 * wraps the provider, and injectMembers rejects a null fragment before assigning. The static
 * injectMessagePresenter does the same assignment without that check.
 */
package net.fenriza.chengdutkt.ui.message;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageFragment_MembersInjector implements MembersInjector<MessageFragment> {
  private final Provider<MessagePresenter> messagePresenterProvider;

  public MessageFragment_MembersInjector(Provider<MessagePresenter> messagePresenterProvider) {
    assert messagePresenterProvider != null;
    this.messagePresenterProvider = messagePresenterProvider;
  }

  public static MembersInjector<MessageFragment> create(
      Provider<MessagePresenter> messagePresenterProvider) {
    return new MessageFragment_MembersInjector(messagePresenterProvider);
  }

  @Override
  public void injectMembers(MessageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get again, so whether fragments share one presenter depends on the
    // provider.
    instance.MessagePresenter = messagePresenterProvider.get();
  }

  public static void injectMessagePresenter(
      MessageFragment instance, Provider<MessagePresenter> messagePresenterProvider) {
    instance.MessagePresenter = messagePresenterProvider.get();
  }
}
