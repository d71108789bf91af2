/*
 * Wraps PreLogInfoModule.providePreLogInfoPresenter as a Factory; DaggerPreLogInfoComponent puts
 * it inside a ScopedProvider so it runs once.
 */
package net.fenriza.chengdutkt.ui.prescription.logisticsinformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreLogInfoModule_ProvidePreLogInfoPresenterFactory implements Factory<PreLogInfoPresenter> {
  private final PreLogInfoModule module;

  public PreLogInfoModule_ProvidePreLogInfoPresenterFactory(PreLogInfoModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PreLogInfoPresenter get() {  
    // A null presenter from the module throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNull(
        module.providePreLogInfoPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreLogInfoPresenter> create(PreLogInfoModule module) {  
    return new PreLogInfoModule_ProvidePreLogInfoPresenterFactory(module);
  }
}
