/*
 * Creates a MessagePresenter on every get() call. It pulls a MessageFragment from the held
 * provider and hands it to MainModule.provideMessageFragmentPresenter. A null result is rejected
 * with a NullPointerException.
 */
package net.fenriza.chengdutkt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.fenriza.chengdutkt.ui.message.MessageFragment;
import net.fenriza.chengdutkt.ui.message.MessagePresenter;

public final class MainModule_ProvideMessageFragmentPresenterFactory implements Factory<MessagePresenter> {
  private final MainModule module;

  /**
   * This provider is queried once per get() call, so each presenter is built around whatever
   * MessageFragment it returns at that moment. It must be set before get() is used.
   */
  private final Provider<MessageFragment> messageFragmentProvider;

  public MainModule_ProvideMessageFragmentPresenterFactory(MainModule module,
      Provider<MessageFragment> messageFragmentProvider) {
    assert module != null;
    this.module = module;
    assert messageFragmentProvider != null;
    this.messageFragmentProvider = messageFragmentProvider;
  }

  @Override
  public MessagePresenter get() {
    return Preconditions.checkNotNull(
        module.provideMessageFragmentPresenter(messageFragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessagePresenter> create(MainModule module,
      Provider<MessageFragment> messageFragmentProvider) {
    return new MainModule_ProvideMessageFragmentPresenterFactory(module, messageFragmentProvider);
  }
}
