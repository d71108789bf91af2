/*
 * Wraps PreListAllModule.provideHomeFragmentPresenter as a Factory, so each get builds a new
 * PreListAllPresenter unless a caching provider wraps this factory.
 */
package net.fenriza.chengdutkt.ui.prescription.listall;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreListAllModule_ProvideHomeFragmentPresenterFactory implements Factory<PreListAllPresenter> {
  private final PreListAllModule module;

  public PreListAllModule_ProvideHomeFragmentPresenterFactory(PreListAllModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PreListAllPresenter get() {  
    // A null from the module turns into a NullPointerException with this message instead of
    // reaching the activity.
    return Preconditions.checkNotNull(
        module.provideHomeFragmentPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreListAllPresenter> create(PreListAllModule module) {  
    return new PreListAllModule_ProvideHomeFragmentPresenterFactory(module);
  }
}
