/*
 * Produces a LoginPresenter on each get by calling LoginModule with the activity from its
 * provider. If the module returns null, get throws a NullPointerException with the given message
 * instead of returning it.
 */
package net.fenriza.chengdutkt.ui.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideMainActivityPresenterFactory
    implements Factory<LoginPresenter> {
  private final LoginModule module;
  private final Provider<LoginActivity> loginActivityProvider;

  public LoginModule_ProvideMainActivityPresenterFactory(
      LoginModule module, Provider<LoginActivity> loginActivityProvider) {
    assert module != null;
    this.module = module;
    assert loginActivityProvider != null;
    this.loginActivityProvider = loginActivityProvider;
  }

  @Override
  public LoginPresenter get() {
    // Nothing is cached here: every call runs the module method again, so sharing one instance
    // depends on whatever wraps this factory.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(loginActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginPresenter> create(
      LoginModule module, Provider<LoginActivity> loginActivityProvider) {
    return new LoginModule_ProvideMainActivityPresenterFactory(module, loginActivityProvider);
  }
}
