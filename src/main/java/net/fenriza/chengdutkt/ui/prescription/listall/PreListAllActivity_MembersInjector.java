/*
 * Fills the two injectable fields of PreListAllActivity, expert and presenter, from the providers
 * it was built with. injectMembers sets both fields at once. The static inject methods set a
 * single field from a given provider.
 */
package net.fenriza.chengdutkt.ui.prescription.listall;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class PreListAllActivity_MembersInjector implements MembersInjector<PreListAllActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<PreListAllPresenter> presenterProvider;

  public PreListAllActivity_MembersInjector(
      Provider<Expert> expertProvider, Provider<PreListAllPresenter> presenterProvider) {  
    // A null provider fails only when assertions are enabled. Otherwise it surfaces later, as a
    // NullPointerException on the first get.
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PreListAllActivity> create(
      Provider<Expert> expertProvider, Provider<PreListAllPresenter> presenterProvider) {  
    return new PreListAllActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PreListAllActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Expert is set before the presenter is requested. PreListAllModule reads activity.expert when
    // it builds the presenter, so that field must already hold a value by then.
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectExpert(PreListAllActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(PreListAllActivity instance, Provider<PreListAllPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
