/*
 * Fills the two @Inject fields of RegisterInputPhoneActivity from providers. The constructor keeps
 * the Expert and presenter providers, injectMembers assigns both fields on one activity, and the
 * static helpers assign a single field each. Every assignment calls get() on its provider at that
 * moment.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class RegisterInputPhoneActivity_MembersInjector implements MembersInjector<RegisterInputPhoneActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<RegisterInputPhonePresenter> registerInputPhonePresenterProvider;

  public RegisterInputPhoneActivity_MembersInjector(Provider<Expert> expertProvider, Provider<RegisterInputPhonePresenter> registerInputPhonePresenterProvider) {  
    assert expertProvider != null;
    this.expertProvider = expertProvider;  
    assert registerInputPhonePresenterProvider != null;
    this.registerInputPhonePresenterProvider = registerInputPhonePresenterProvider;  
  }

  public static MembersInjector<RegisterInputPhoneActivity> create(Provider<Expert> expertProvider, Provider<RegisterInputPhonePresenter> registerInputPhonePresenterProvider) {  
      return new RegisterInputPhoneActivity_MembersInjector(expertProvider, registerInputPhonePresenterProvider);
  }

  @Override
  public void injectMembers(RegisterInputPhoneActivity instance) {  
    // A null activity fails at once with a NullPointerException instead of at the first field
    // write.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // expert has to be assigned first: RegisterInputPhoneComponentModule builds the presenter from
    // the activity's expert field, so reversing these lines would give the presenter a null
    // Expert.
    instance.expert = expertProvider.get();  
    instance.registerInputPhonePresenter = registerInputPhonePresenterProvider.get();
  }

  public static void injectExpert(RegisterInputPhoneActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();  
  }

  public static void injectRegisterInputPhonePresenter(RegisterInputPhoneActivity instance, Provider<RegisterInputPhonePresenter> registerInputPhonePresenterProvider) {
    instance.registerInputPhonePresenter = registerInputPhonePresenterProvider.get();  
  }
}
