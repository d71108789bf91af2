/*
 * Fills the two @Inject fields of RegisterFinishActivity from providers. The constructor keeps the
 * Expert and presenter providers, injectMembers assigns both fields on one activity, and the
 * static helpers assign a single field each. Every assignment calls get() on its provider at that
 * moment.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class RegisterFinishActivity_MembersInjector implements MembersInjector<RegisterFinishActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<RegisterFinishPresenter> registerFinishPresenterProvider;

  public RegisterFinishActivity_MembersInjector(Provider<Expert> expertProvider, Provider<RegisterFinishPresenter> registerFinishPresenterProvider) {  
    assert expertProvider != null;
    this.expertProvider = expertProvider;  
    assert registerFinishPresenterProvider != null;
    this.registerFinishPresenterProvider = registerFinishPresenterProvider;  
  }

  public static MembersInjector<RegisterFinishActivity> create(Provider<Expert> expertProvider, Provider<RegisterFinishPresenter> registerFinishPresenterProvider) {  
      return new RegisterFinishActivity_MembersInjector(expertProvider, registerFinishPresenterProvider);
  }

  @Override
  public void injectMembers(RegisterFinishActivity instance) {  
    // A null activity fails at once with a NullPointerException instead of at the first field
    // write.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // expert must be assigned before the presenter is requested: RegisterFinishModule builds the
    // presenter from this activity's expert field, so reversing these two lines would give the
    // presenter a null Expert.
    instance.expert = expertProvider.get();  
    instance.registerFinishPresenter = registerFinishPresenterProvider.get();
  }

  public static void injectExpert(RegisterFinishActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();  
  }

  public static void injectRegisterFinishPresenter(RegisterFinishActivity instance, Provider<RegisterFinishPresenter> registerFinishPresenterProvider) {
    instance.registerFinishPresenter = registerFinishPresenterProvider.get();  
  }
}
