/*
 * Factory whose get delegates to PayorderModule.providePayorerPresenter, so each call builds a new
 * PayorderPresenter unless the factory is wrapped in a caching provider.
 */
package net.fenriza.chengdutkt.ui.prescription.payorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayorderModule_ProvidePayorerPresenterFactory implements Factory<PayorderPresenter> {
  private final PayorderModule module;
  public PayorderModule_ProvidePayorerPresenterFactory(PayorderModule module) {  
    assert module != null;
    this.module = module;
  }
  
  @Override
  public PayorderPresenter get() {  
    // A null result from the module becomes a NullPointerException carrying this message and is
    // never returned.
    return Preconditions.checkNotNull(
        module.providePayorerPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PayorderPresenter> create(PayorderModule module) {  
    return new PayorderModule_ProvidePayorerPresenterFactory(module);
  }
}
