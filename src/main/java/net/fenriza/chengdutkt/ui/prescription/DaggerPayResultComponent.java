/*
 * Builds the dependency graph for the pay-result screen and injects it into a PayResult activity.
 * The Builder must receive both a PayResutlModule and an AppComponent before build() succeeds.
 * initialize then wires three pieces: an Expert provider that asks the AppComponent on each call,
 * a scoped presenter provider backed by the module, and a members injector that combines the two.
 * inject hands the activity to that injector and returns the same instance.
 */
package net.fenriza.chengdutkt.ui.prescription;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerPayResultComponent implements PayResultComponent
{
    private Provider<Expert> getExpertImplProvider;
    private MembersInjector<PayResult> payResultMembersInjector;
    private Provider<PayResultPresenter> providePayResultPresenterProvider;

    private DaggerPayResultComponent(Builder builder)
    {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    private void initialize(final Builder builder)
    {
        // Each get() calls appComponent.getExpertImpl() anew, with no caching, and throws
        // NullPointerException if that returns null.
        this.getExpertImplProvider = new Factory<Expert>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Expert get()
            {
                {
                    {
                        return Preconditions.checkNotNull(appComponent.getExpertImpl(),
                            "Cannot return null from a non-@Nullable component method");
                    }
                }
            }
        };
        // ScopedProvider keeps the first presenter it builds, so every later get() on this
        // component returns the same instance. The module method it wraps reads the activity's
        // expert field when it is first called.
        this.providePayResultPresenterProvider = ScopedProvider
            .create(PayResutlModule_ProvidePayResultPresenterFactory.create(builder.payResutlModule));
        this.payResultMembersInjector = PayResult_MembersInjector.create(getExpertImplProvider,
            providePayResultPresenterProvider);
    }

    @Override
    public PayResult inject(PayResult activity)
    {
        payResultMembersInjector.injectMembers(activity);
        return activity;
    }

    public static final class Builder
    {
        private PayResutlModule payResutlModule;
        private AppComponent appComponent;

        private Builder()
        {
        }

        public PayResultComponent build()
        {
            // Both checks run at build time, so a missing module or component fails here with
            // IllegalStateException rather than later during injection. The setters below already
            // reject null with NullPointerException.
            if (payResutlModule == null)
            {
                throw new IllegalStateException(PayResutlModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null)
            {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerPayResultComponent(this);
        }

        public Builder payResutlModule(PayResutlModule payResutlModule)
        {
            this.payResutlModule = Preconditions.checkNotNull(payResutlModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent)
        {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
