package net.fenriza.chengdutkt.ui.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes the module's presenter binding as a Factory. get() first obtains the activity from its
 * provider, hands it to provideMainActivityPresenter, and rejects a null presenter with the
 * message shown.
 */
public final class RegisterInputPhoneComponentModule_ProvideMainActivityPresenterFactory implements Factory<RegisterInputPhonePresenter> {
  private final RegisterInputPhoneComponentModule module;
  private final Provider<RegisterInputPhoneActivity> registerInputPhoneActivityProvider;

  public RegisterInputPhoneComponentModule_ProvideMainActivityPresenterFactory(RegisterInputPhoneComponentModule module, Provider<RegisterInputPhoneActivity> registerInputPhoneActivityProvider) {  
    assert module != null;
    this.module = module;  
    assert registerInputPhoneActivityProvider != null;
    this.registerInputPhoneActivityProvider = registerInputPhoneActivityProvider;  
  }

  @Override
  public RegisterInputPhonePresenter get() {  
    // The activity provider is queried on every call, so the presenter is built around whatever
    // activity that provider returns at that moment.
    return Preconditions.checkNotNull(module.provideMainActivityPresenter(registerInputPhoneActivityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegisterInputPhonePresenter> create(RegisterInputPhoneComponentModule module, Provider<RegisterInputPhoneActivity> registerInputPhoneActivityProvider) {  
    return new RegisterInputPhoneComponentModule_ProvideMainActivityPresenterFactory(module, registerInputPhoneActivityProvider);
  }
}
