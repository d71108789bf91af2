/*
 * Dagger factory that returns the activity held by the phone-input module and refuses a null
 * result.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindPwdInputPhoneModule_ProvideMainActivityFactory implements Factory<FindPwdInputPhoneActivity> {
  private final FindPwdInputPhoneModule module;

  public FindPwdInputPhoneModule_ProvideMainActivityFactory(FindPwdInputPhoneModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FindPwdInputPhoneActivity get() {
    // Each get() asks the module again; a null from provideMainActivity throws with the message
    // below instead of being returned.
    return Preconditions.checkNotNull(
        module.provideMainActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FindPwdInputPhoneActivity> create(FindPwdInputPhoneModule module) {
    return new FindPwdInputPhoneModule_ProvideMainActivityFactory(module);
  }
}
