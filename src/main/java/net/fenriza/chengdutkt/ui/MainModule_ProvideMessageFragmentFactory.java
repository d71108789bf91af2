/*
 * Supplies a MessageFragment from MainModule.provideMessageFragment each time get() runs,
 * rejecting null with a NullPointerException.
 */
package net.fenriza.chengdutkt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.fenriza.chengdutkt.ui.message.MessageFragment;

public final class MainModule_ProvideMessageFragmentFactory implements Factory<MessageFragment> {
  private final MainModule module;

  /**
   * create(module) calls this constructor. The non-null rule on module is checked only when
   * assertions are enabled.
   */
  public MainModule_ProvideMessageFragmentFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MessageFragment get() {
    return Preconditions.checkNotNull(
        module.provideMessageFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageFragment> create(MainModule module) {
    return new MainModule_ProvideMessageFragmentFactory(module);
  }
}
