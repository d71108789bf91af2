/*
 * Supplies a MeFragment by calling MainModule.provideMeFragment on every get(). Nothing is cached
 * here, so whether each call yields a new fragment depends wholly on the module. A null result
 * raises NullPointerException.
 */
package net.fenriza.chengdutkt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.fenriza.chengdutkt.ui.me.MeFragment;

public final class MainModule_ProvideMeFragmentFactory implements Factory<MeFragment> {
  private final MainModule module;

  public MainModule_ProvideMeFragmentFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MeFragment get() {
    return Preconditions.checkNotNull(
        module.provideMeFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MeFragment> create(MainModule module) {
    return new MainModule_ProvideMeFragmentFactory(module);
  }
}
