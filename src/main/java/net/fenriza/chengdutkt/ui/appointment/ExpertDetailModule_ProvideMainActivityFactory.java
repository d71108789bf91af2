/*
 * Returns the module's stored activity each time get is called. It refuses a null result.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExpertDetailModule_ProvideMainActivityFactory implements Factory<ExpertDetailActivity> {
  private final ExpertDetailModule module;

  public ExpertDetailModule_ProvideMainActivityFactory(ExpertDetailModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public ExpertDetailActivity get() {  
    // A null from the module throws a NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExpertDetailActivity> create(ExpertDetailModule module) {  
    return new ExpertDetailModule_ProvideMainActivityFactory(module);
  }
}
