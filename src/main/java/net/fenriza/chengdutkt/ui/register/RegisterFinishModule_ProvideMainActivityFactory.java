/*
 * Exposes RegisterFinishModule's activity binding as a Factory. Each get() asks the module again
 * and rejects a null result with the message shown, because the binding is not marked nullable.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegisterFinishModule_ProvideMainActivityFactory implements Factory<RegisterFinishActivity> {
  private final RegisterFinishModule module;

  public RegisterFinishModule_ProvideMainActivityFactory(RegisterFinishModule module) {  
    assert module != null;
    this.module = module;  
  }

  @Override
  public RegisterFinishActivity get() {  
    return Preconditions.checkNotNull(module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegisterFinishActivity> create(RegisterFinishModule module) {  
    return new RegisterFinishModule_ProvideMainActivityFactory(module);
  }
}
