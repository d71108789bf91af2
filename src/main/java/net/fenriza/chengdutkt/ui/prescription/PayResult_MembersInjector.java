/*
 * Assigns PayResult's injected fields from two providers. injectMembers rejects a null activity
 * and sets expert before mePresenter. The static helpers each set one field and skip the null
 * check.
 */
package net.fenriza.chengdutkt.ui.prescription;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;

public final class PayResult_MembersInjector implements MembersInjector<PayResult>
{
    private final Provider<Expert> expertProvider;
    private final Provider<PayResultPresenter> mePresenterProvider;

    public PayResult_MembersInjector(Provider<Expert> expertProvider,
        Provider<PayResultPresenter> mePresenterProvider)
    {
        assert expertProvider != null;
        this.expertProvider = expertProvider;
        assert mePresenterProvider != null;
        this.mePresenterProvider = mePresenterProvider;
    }

    public static MembersInjector<PayResult> create(Provider<Expert> expertProvider,
        Provider<PayResultPresenter> mePresenterProvider)
    {
        return new PayResult_MembersInjector(expertProvider, mePresenterProvider);
    }

    @Override
    public void injectMembers(PayResult instance)
    {
        if (instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // This order matters: the presenter provider builds its presenter from instance.expert, so
        // swapping these lines would give the presenter a null Expert when it is first created.
        instance.expert = expertProvider.get();
        instance.mePresenter = mePresenterProvider.get();
    }

    /**
     * Called on its own, this skips the null check that injectMembers performs.
     */
    public static void injectExpert(PayResult instance, Provider<Expert> expertProvider)
    {
        instance.expert = expertProvider.get();
    }

    public static void injectMePresenter(PayResult instance,
        Provider<PayResultPresenter> mePresenterProvider)
    {
        instance.mePresenter = mePresenterProvider.get();
    }
}
