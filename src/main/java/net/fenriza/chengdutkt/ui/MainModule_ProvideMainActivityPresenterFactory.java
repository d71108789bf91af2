/*
 * Supplies a MainPresenter by asking MainModule each time get is called, with no caching, so each
 * call yields whatever the module returns.
 */
package net.fenriza.chengdutkt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideMainActivityPresenterFactory implements Factory<MainPresenter> {
  private final MainModule module;

  public MainModule_ProvideMainActivityPresenterFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MainPresenter get() {
    // A null from the module fails here with a NullPointerException instead of being passed on.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainPresenter> create(MainModule module) {
    return new MainModule_ProvideMainActivityPresenterFactory(module);
  }
}
