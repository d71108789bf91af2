package net.fenriza.chengdutkt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.fenriza.chengdutkt.ui.home.HomeFragment;

public final class MainModule_ProvideHomeFragmentFactory
    implements Factory<HomeFragment> {
  private final MainModule module;

  public MainModule_ProvideHomeFragmentFactory(MainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HomeFragment get() {
    return
        Preconditions.checkNotNull(
            module.provideHomeFragment(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeFragment> create(MainModule module) {
    return new MainModule_ProvideHomeFragmentFactory(module);
  }
}
