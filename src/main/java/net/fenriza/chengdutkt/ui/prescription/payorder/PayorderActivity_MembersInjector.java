/*
 * Fills the two injectable fields of a PayorderActivity from providers handed in at construction.
 * injectMembers sets both fields in one call, while the static injectExpert and injectPresenter
 * each set one field from a provider the caller passes. Every call asks the provider again, so
 * that provider decides whether the activity gets a shared object or a fresh one.
 */
package net.fenriza.chengdutkt.ui.prescription.payorder;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class PayorderActivity_MembersInjector implements MembersInjector<PayorderActivity> {
  private final Provider<Expert> expertProvider;
  private final Provider<PayorderPresenter> presenterProvider;
  
  public PayorderActivity_MembersInjector(Provider<Expert> expertProvider, Provider<PayorderPresenter> presenterProvider) {  
    assert expertProvider != null;
    this.expertProvider = expertProvider;  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PayorderActivity> create(Provider<Expert> expertProvider, Provider<PayorderPresenter> presenterProvider) {  
      return new PayorderActivity_MembersInjector(expertProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PayorderActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // expert is assigned before presenter, so a presenter provider that reads activity.expert
    // while building the presenter already sees it set.
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectExpert(PayorderActivity instance, Provider<Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }
  
  public static void injectPresenter(PayorderActivity instance, Provider<PayorderPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
