/*
 * Factory whose get returns the activity stored in a RegisterCommitCodeModule.
 * DaggerRegisterCommitCodeComponent wraps it in ScopedProvider, so the module is asked once per
 * component.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegisterCommitCodeModule_ProvideMainActivityFactory implements Factory<RegisterCommitCodeActivity> {
  private final RegisterCommitCodeModule module;
  public RegisterCommitCodeModule_ProvideMainActivityFactory(RegisterCommitCodeModule module) {  
    assert module != null;
    this.module = module;
  }
  
  @Override
  public RegisterCommitCodeActivity get() {  
    // Throws a NullPointerException with this message if the module holds a null activity.
    return Preconditions.checkNotNull(
        module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegisterCommitCodeActivity> create(RegisterCommitCodeModule module) {  
    return new RegisterCommitCodeModule_ProvideMainActivityFactory(module);
  }
}
