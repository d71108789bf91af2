/*
 * Factory that builds a RegisterCommitCodePresenter by first getting the activity from the
 * supplied provider and then passing it to RegisterCommitCodeModule.provideMainActivityPresenter.
 * In DaggerRegisterCommitCodeComponent that provider is the cached activity provider, so the
 * presenter wraps the module's own activity, and the factory itself is wrapped in ScopedProvider.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterCommitCodeModule_ProvideMainActivityPresenterFactory implements Factory<RegisterCommitCodePresenter> {
  private final RegisterCommitCodeModule module;
  private final Provider<RegisterCommitCodeActivity> registerCommitCodeActivityProvider;
  public RegisterCommitCodeModule_ProvideMainActivityPresenterFactory(RegisterCommitCodeModule module, Provider<RegisterCommitCodeActivity> registerCommitCodeActivityProvider) {  
    assert module != null;
    this.module = module;
    assert registerCommitCodeActivityProvider != null;
    this.registerCommitCodeActivityProvider = registerCommitCodeActivityProvider;
  }
  
  @Override
  public RegisterCommitCodePresenter get() {  
    // A null presenter from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(registerCommitCodeActivityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegisterCommitCodePresenter> create(RegisterCommitCodeModule module, Provider<RegisterCommitCodeActivity> registerCommitCodeActivityProvider) {  
    return new RegisterCommitCodeModule_ProvideMainActivityPresenterFactory(module, registerCommitCodeActivityProvider);
  }
}
