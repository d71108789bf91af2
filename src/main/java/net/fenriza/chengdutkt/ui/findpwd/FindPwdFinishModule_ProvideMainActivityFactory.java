/*
 * Dagger factory that returns the activity held by the finish module and refuses a null result.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindPwdFinishModule_ProvideMainActivityFactory implements Factory<FindPwdFinishActivity> {
  private final FindPwdFinishModule module;

  public FindPwdFinishModule_ProvideMainActivityFactory(FindPwdFinishModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FindPwdFinishActivity get() {
    // Each get() asks the module again; a null from provideMainActivity throws with the message
    // below instead of being returned.
    return Preconditions.checkNotNull(
        module.provideMainActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FindPwdFinishActivity> create(FindPwdFinishModule module) {
    return new FindPwdFinishModule_ProvideMainActivityFactory(module);
  }
}
