/*
 * Factory that builds an Expert by taking an ExpertApi from its provider and passing it to the
 * module's provideExpert; each get repeats both steps, and a null result throws.
 */
package net.fenriza.chengdutkt.net;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExpertModle_ProvideExpertFactory implements Factory<Expert> {
  private final ExpertModle module;

  private final Provider<ExpertApi> expertApiProvider;

  public ExpertModle_ProvideExpertFactory(
      ExpertModle module, Provider<ExpertApi> expertApiProvider) {
    assert module != null;
    this.module = module;
    assert expertApiProvider != null;
    this.expertApiProvider = expertApiProvider;
  }

  @Override
  public Expert get() {
    // The ExpertApi is fetched here at get time, not in the constructor, so it is only created
    // when an Expert is requested.
    return Preconditions.checkNotNull(
        module.provideExpert(expertApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Expert> create(
      ExpertModle module, Provider<ExpertApi> expertApiProvider) {
    return new ExpertModle_ProvideExpertFactory(module, expertApiProvider);
  }
}
