/*
 * Exposes RegisterInputPhoneComponentModule's activity binding as a Factory. Each get() asks the
 * module again and rejects a null result with the message shown, because the binding is not marked
 * nullable.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegisterInputPhoneComponentModule_ProvideMainActivityFactory implements Factory<RegisterInputPhoneActivity> {
  private final RegisterInputPhoneComponentModule module;

  public RegisterInputPhoneComponentModule_ProvideMainActivityFactory(RegisterInputPhoneComponentModule module) {  
    assert module != null;
    this.module = module;  
  }

  @Override
  public RegisterInputPhoneActivity get() {  
    return Preconditions.checkNotNull(module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegisterInputPhoneActivity> create(RegisterInputPhoneComponentModule module) {  
    return new RegisterInputPhoneComponentModule_ProvideMainActivityFactory(module);
  }
}
