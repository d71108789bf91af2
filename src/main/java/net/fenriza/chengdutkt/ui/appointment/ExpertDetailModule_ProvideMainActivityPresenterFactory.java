/*
 * Builds the detail presenter on request. get first takes the activity from its provider, then
 * passes it to the module's provider method. The method constructs a new presenter on each call,
 * and a null result is refused.
 */
package net.fenriza.chengdutkt.ui.appointment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExpertDetailModule_ProvideMainActivityPresenterFactory implements Factory<ExpertDetailPresenter> {
  private final ExpertDetailModule module;
  private final Provider<ExpertDetailActivity> expertDetailActivityProvider;

  public ExpertDetailModule_ProvideMainActivityPresenterFactory(
      ExpertDetailModule module,
      Provider<ExpertDetailActivity> expertDetailActivityProvider) {  
    assert module != null;
    this.module = module;
    assert expertDetailActivityProvider != null;
    this.expertDetailActivityProvider = expertDetailActivityProvider;
  }

  @Override 
  public ExpertDetailPresenter get() {  
    // The activity provider is called again on each get. A null presenter throws a
    // NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideMainActivityPresenter(expertDetailActivityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExpertDetailPresenter> create(
      ExpertDetailModule module,
      Provider<ExpertDetailActivity> expertDetailActivityProvider) {  
    return new ExpertDetailModule_ProvideMainActivityPresenterFactory(module, expertDetailActivityProvider);
  }
}
