/*
 * Sets the expert and registerCommitCodePresenter fields of a RegisterCommitCodeActivity from two
 * providers. DaggerRegisterCommitCodeComponent creates it with its AppComponent-backed Expert
 * provider and its cached presenter provider. The static helpers each set one field from a
 * provider the caller passes.
 */
package net.fenriza.chengdutkt.ui.register;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class RegisterCommitCodeActivity_MembersInjector implements MembersInjector<RegisterCommitCodeActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<RegisterCommitCodePresenter> registerCommitCodePresenterProvider;
  
  public RegisterCommitCodeActivity_MembersInjector(Provider<Expert> expertProvider, Provider<RegisterCommitCodePresenter> registerCommitCodePresenterProvider) {  
    assert expertProvider != null;
    this.expertProvider = expertProvider;  
    assert registerCommitCodePresenterProvider != null;
    this.registerCommitCodePresenterProvider = registerCommitCodePresenterProvider;
  }

  public static MembersInjector<RegisterCommitCodeActivity> create(Provider<Expert> expertProvider, Provider<RegisterCommitCodePresenter> registerCommitCodePresenterProvider) {  
      return new RegisterCommitCodeActivity_MembersInjector(expertProvider, registerCommitCodePresenterProvider);
  }

  @Override
  public void injectMembers(RegisterCommitCodeActivity instance) {
    // A null activity is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Must come before the presenter line. That provider ends in
    // RegisterCommitCodeModule.provideMainActivityPresenter, which reads activity.expert, so
    // reversing the order would build the presenter with a null Expert.
    instance.expert = expertProvider.get();
    instance.registerCommitCodePresenter = registerCommitCodePresenterProvider.get();
  }

  public static void injectExpert(RegisterCommitCodeActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }
  
  public static void injectRegisterCommitCodePresenter(RegisterCommitCodeActivity instance, Provider<RegisterCommitCodePresenter> registerCommitCodePresenterProvider) {
    instance.registerCommitCodePresenter = registerCommitCodePresenterProvider.get();
  }
}
