/*
 * Wraps PayResutlModule.providePayResultPresenter as a Factory. Each get() builds a new presenter
 * unless the factory is wrapped in a scoped provider, as DaggerPayResultComponent does.
 */
package net.fenriza.chengdutkt.ui.prescription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayResutlModule_ProvidePayResultPresenterFactory
    implements Factory<PayResultPresenter>
{
    private final PayResutlModule module;

    public PayResutlModule_ProvidePayResultPresenterFactory(PayResutlModule module)
    {
        assert module != null;
        this.module = module;
    }

    @Override
    public PayResultPresenter get()
    {
        {
            // A null presenter fails here with NullPointerException instead of surfacing later at
            // injection.
            return Preconditions.checkNotNull(module.providePayResultPresenter(),
                "Cannot return null from a non-@Nullable @Provides method");
        }
    }

    public static Factory<PayResultPresenter> create(PayResutlModule module)
    {
        return new PayResutlModule_ProvidePayResultPresenterFactory(module);
    }
}
