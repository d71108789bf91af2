/*
 * Factory that calls the module's provideExpertApi on every get, so any reuse of the instance must
 * come from whatever wraps it; a null result throws instead of being returned.
 */
package net.fenriza.chengdutkt.net;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExpertModle_ProvideExpertApiFactory implements Factory<ExpertApi> {
  private final ExpertModle module;

  public ExpertModle_ProvideExpertApiFactory(ExpertModle module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ExpertApi get() {
    return Preconditions.checkNotNull(
        module.provideExpertApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExpertApi> create(ExpertModle module) {
    return new ExpertModle_ProvideExpertApiFactory(module);
  }
}
