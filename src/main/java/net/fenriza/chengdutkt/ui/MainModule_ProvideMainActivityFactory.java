/*
 * Hands out whatever MainModule.provideMainActivity returns on each get() call, with no copy kept
 * here. A null result is turned into a NullPointerException carrying the message shown, so callers
 * never receive null.
 */
package net.fenriza.chengdutkt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideMainActivityFactory implements Factory<MainActivity> {
  private final MainModule module;

  public MainModule_ProvideMainActivityFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MainActivity get() {
    return Preconditions.checkNotNull(
        module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainActivity> create(MainModule module) {
    return new MainModule_ProvideMainActivityFactory(module);
  }
}
