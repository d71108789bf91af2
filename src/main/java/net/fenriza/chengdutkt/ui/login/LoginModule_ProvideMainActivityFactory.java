/*
 * Supplies the LoginActivity that LoginModule.provideMainActivity returns, calling it on every
 * get, and throws NullPointerException if it returns null. Any caching comes from wrapping this
 * factory, as DaggerLoginComponent does with ScopedProvider.
 */
package net.fenriza.chengdutkt.ui.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginModule_ProvideMainActivityFactory implements Factory<LoginActivity> {
  private final LoginModule module;

  public LoginModule_ProvideMainActivityFactory(LoginModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LoginActivity get() {
    return Preconditions.checkNotNull(
        module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginActivity> create(LoginModule module) {
    return new LoginModule_ProvideMainActivityFactory(module);
  }
}
