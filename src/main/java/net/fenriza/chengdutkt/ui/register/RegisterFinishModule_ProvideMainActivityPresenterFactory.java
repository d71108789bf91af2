/*
 * Exposes the module's presenter binding as a Factory. get() first obtains the activity from its
 * provider, hands it to provideMainActivityPresenter, and rejects a null presenter.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterFinishModule_ProvideMainActivityPresenterFactory implements Factory<RegisterFinishPresenter> {
  private final RegisterFinishModule module;
  private final Provider<RegisterFinishActivity> registerFinishActivityProvider;

  public RegisterFinishModule_ProvideMainActivityPresenterFactory(RegisterFinishModule module, Provider<RegisterFinishActivity> registerFinishActivityProvider) {  
    assert module != null;
    this.module = module;  
    assert registerFinishActivityProvider != null;
    this.registerFinishActivityProvider = registerFinishActivityProvider;  
  }

  @Override
  public RegisterFinishPresenter get() {  
    // The activity provider is queried on every call, so the presenter is built around whatever
    // activity that provider returns at that moment.
    return Preconditions.checkNotNull(module.provideMainActivityPresenter(registerFinishActivityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegisterFinishPresenter> create(RegisterFinishModule module, Provider<RegisterFinishActivity> registerFinishActivityProvider) {  
    return new RegisterFinishModule_ProvideMainActivityPresenterFactory(module, registerFinishActivityProvider);
  }
}
