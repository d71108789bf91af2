/*
 * Builds a HomePresenter on each get() by taking a HomeFragment from the held provider and passing
 * it to MainModule.provideHomeFragmentPresenter. A null result becomes a NullPointerException.
 * create and the constructor produce the same object.
 */
package net.fenriza.chengdutkt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.fenriza.chengdutkt.ui.home.HomeFragment;
import net.fenriza.chengdutkt.ui.home.HomePresenter;

public final class MainModule_ProvideHomeFragmentPresenterFactory implements Factory<HomePresenter> {
  private final MainModule module;

  private final Provider<HomeFragment> homeFragmentProvider;

  public MainModule_ProvideHomeFragmentPresenterFactory(MainModule module,
      Provider<HomeFragment> homeFragmentProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later, inside get().
    assert module != null;
    this.module = module;
    assert homeFragmentProvider != null;
    this.homeFragmentProvider = homeFragmentProvider;
  }

  @Override
  public HomePresenter get() {
    return Preconditions.checkNotNull(
        module.provideHomeFragmentPresenter(homeFragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomePresenter> create(MainModule module,
      Provider<HomeFragment> homeFragmentProvider) {
    return new MainModule_ProvideHomeFragmentPresenterFactory(module, homeFragmentProvider);
  }
}
