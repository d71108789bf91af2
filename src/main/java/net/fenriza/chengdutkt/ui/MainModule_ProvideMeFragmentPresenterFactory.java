/*
 * Produces a MePresenter bound to a MeFragment. The fragment comes from the injected provider and
 * is passed into MainModule.provideMeFragmentPresenter. The same fragment type is also served by
 * MainModule_ProvideMeFragmentFactory.
 */
package net.fenriza.chengdutkt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.fenriza.chengdutkt.ui.me.MeFragment;
import net.fenriza.chengdutkt.ui.me.MePresenter;

public final class MainModule_ProvideMeFragmentPresenterFactory implements Factory<MePresenter> {
  private final MainModule module;

  private final Provider<MeFragment> meFragmentProvider;

  public MainModule_ProvideMeFragmentPresenterFactory(MainModule module,
      Provider<MeFragment> meFragmentProvider) {
    assert module != null;
    this.module = module;
    assert meFragmentProvider != null;
    this.meFragmentProvider = meFragmentProvider;
  }

  /**
   * The fragment is fetched first and the module builds the presenter around it. A null presenter
   * from the module stops here with a NullPointerException instead of reaching the caller.
   */
  @Override
  public MePresenter get() {
    return Preconditions.checkNotNull(
        module.provideMeFragmentPresenter(meFragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MePresenter> create(MainModule module,
      Provider<MeFragment> meFragmentProvider) {
    return new MainModule_ProvideMeFragmentPresenterFactory(module, meFragmentProvider);
  }
}
