/*
 * Builds a MessageDetailsPresenter on each get() by fetching the activity from its provider and
 * passing it to the module's provider method. The component wraps this factory in ScopedProvider,
 * so the build happens once per component.
 */
package net.fenriza.chengdutkt.ui.message;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageDetailsModule_ProvidMessageDetailsActivityPresenterFactory
    implements Factory<MessageDetailsPresenter> {
  private final MessageDetailsModule module;

  private final Provider<MessageDetailsActivity> messageDetailsActivityProvider;

  public MessageDetailsModule_ProvidMessageDetailsActivityPresenterFactory(
      MessageDetailsModule module,
      Provider<MessageDetailsActivity> messageDetailsActivityProvider) {
    assert module != null;
    this.module = module;
    assert messageDetailsActivityProvider != null;
    this.messageDetailsActivityProvider = messageDetailsActivityProvider;
  }

  @Override
  public MessageDetailsPresenter get() {
    // The activity provider is called on each get(), before the module runs; through the
    // component's scoped provider it yields the same activity every time.
    MessageDetailsPresenter provided =
        module.providMessageDetailsActivityPresenter(messageDetailsActivityProvider.get());
    // A null from the module throws instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MessageDetailsPresenter> create(
      MessageDetailsModule module,
      Provider<MessageDetailsActivity> messageDetailsActivityProvider) {
    return new MessageDetailsModule_ProvidMessageDetailsActivityPresenterFactory(
        module, messageDetailsActivityProvider);
  }
}
