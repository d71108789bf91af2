/*
 * Returns the activity held by MessageDetailsModule on each get(), and throws NullPointerException
 * if the module was given a null activity.
 */
package net.fenriza.chengdutkt.ui.message;

import dagger.internal.Factory;

public final class MessageDetailsModule_ProvideMessageDetailsActivityFactory
    implements Factory<MessageDetailsActivity> {
  private final MessageDetailsModule module;

  public MessageDetailsModule_ProvideMessageDetailsActivityFactory(MessageDetailsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MessageDetailsActivity get() {
    MessageDetailsActivity provided = module.provideMessageDetailsActivity();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * The component wraps this factory in ScopedProvider.
   */
  public static Factory<MessageDetailsActivity> create(MessageDetailsModule module) {
    return new MessageDetailsModule_ProvideMessageDetailsActivityFactory(module);
  }
}
