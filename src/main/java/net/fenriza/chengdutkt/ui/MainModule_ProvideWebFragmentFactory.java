/*
 * Returns the WebFragment that MainModule.provideWebFragment gives on each get() call. Null is
 * rejected with a NullPointerException. create(module) and the constructor both need a non-null
 * module.
 */
package net.fenriza.chengdutkt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideWebFragmentFactory implements Factory<WebFragment> {
  private final MainModule module;

  public MainModule_ProvideWebFragmentFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WebFragment get() {
    return Preconditions.checkNotNull(
        module.provideWebFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebFragment> create(MainModule module) {
    return new MainModule_ProvideWebFragmentFactory(module);
  }
}
