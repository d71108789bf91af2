/*
 * Wraps PayResutlModule.providePayResult as a Factory. Each get() calls the module again without
 * caching and throws NullPointerException if the module returns null. The module is required and
 * fixed at construction.
 */
package net.fenriza.chengdutkt.ui.prescription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayResutlModule_ProvidePayResultFactory implements Factory<PayResult>
{
    private final PayResutlModule module;

    public PayResutlModule_ProvidePayResultFactory(PayResutlModule module)
    {
        assert module != null;
        this.module = module;
    }

    @Override
    public PayResult get()
    {
        {
            return Preconditions.checkNotNull(module.providePayResult(),
                "Cannot return null from a non-@Nullable @Provides method");
        }
    }

    public static Factory<PayResult> create(PayResutlModule module)
    {
        return new PayResutlModule_ProvidePayResultFactory(module);
    }
}
