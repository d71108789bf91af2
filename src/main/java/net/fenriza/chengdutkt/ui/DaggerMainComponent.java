/*
 * Builds the object graph for MainActivity and the home, me, message and web fragments, and
 * injects each one through a MembersInjector. Builder collects a MainModule and an AppComponent,
 * and build refuses to continue unless both are set. The constructor then wires every provider
 * once in initialize. Providers wrapped in ScopedProvider create their object on the first get and
 * return that same object afterwards, so each fragment and presenter exists once per component.
 * The Expert provider is not wrapped and asks AppComponent again on every get.
 */
package net.fenriza.chengdutkt.ui;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.home.HomeFragment;
import net.fenriza.chengdutkt.ui.home.HomeFragment_MembersInjector;
import net.fenriza.chengdutkt.ui.home.HomePresenter;
import net.fenriza.chengdutkt.ui.me.MeFragment;
import net.fenriza.chengdutkt.ui.me.MeFragment_MembersInjector;
import net.fenriza.chengdutkt.ui.me.MePresenter;
import net.fenriza.chengdutkt.ui.message.MessageFragment;
import net.fenriza.chengdutkt.ui.message.MessageFragment_MembersInjector;
import net.fenriza.chengdutkt.ui.message.MessagePresenter;

public final class DaggerMainComponent implements MainComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<MainPresenter> provideMainActivityPresenterProvider;
  private Provider<HomeFragment> provideHomeFragmentProvider;
  private Provider<MeFragment> provideMeFragmentProvider;
  private Provider<MessageFragment> provideMessageFragmentProvider;
  private Provider<WebFragment> provideWebFragmentProvider;
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private Provider<HomePresenter> provideHomeFragmentPresenterProvider;
  private MembersInjector<HomeFragment> homeFragmentMembersInjector;
  private Provider<MePresenter> provideMeFragmentPresenterProvider;
  private MembersInjector<MeFragment> meFragmentMembersInjector;
  private Provider<WebFragmentPresenter> provideWebFragmentPresenterProvider;
  private MembersInjector<WebFragment> webFragmentMembersInjector;
  private Provider<MessagePresenter> provideMessageFragmentPresenterProvider;
  private MembersInjector<MessageFragment> messageFragmentMembersInjector;

  private DaggerMainComponent(Builder builder) {  
    // The builder comes only from build, which has already checked both of its fields.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here. Each fragment provider must exist before the MainActivity injector and the
   * presenter providers that take it as an argument, because they receive the field's value at
   * that moment and would receive null if it came later.
   */
  private void initialize(final Builder builder) {  
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {  
        // A null from AppComponent becomes a NullPointerException with this message, so it is
        // never injected.
        Expert expert = Preconditions.checkNotNull(
            appComponent.getExpertImpl(),
            "Cannot return null from a non-@Nullable component method");
        return expert;
      }
    };
    // The module factories receive builder.mainModule, which build has already checked is
    // non-null.
    this.provideMainActivityPresenterProvider =
        ScopedProvider.create(MainModule_ProvideMainActivityPresenterFactory.create(builder.mainModule));
    this.provideHomeFragmentProvider =
        ScopedProvider.create(MainModule_ProvideHomeFragmentFactory.create(builder.mainModule));
    this.provideMeFragmentProvider =
        ScopedProvider.create(MainModule_ProvideMeFragmentFactory.create(builder.mainModule));
    this.provideMessageFragmentProvider =
        ScopedProvider.create(MainModule_ProvideMessageFragmentFactory.create(builder.mainModule));
    this.provideWebFragmentProvider =
        ScopedProvider.create(MainModule_ProvideWebFragmentFactory.create(builder.mainModule));
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(this.getExpertImplProvider,
            provideMainActivityPresenterProvider,
            provideHomeFragmentProvider,
            provideMeFragmentProvider,
            provideMessageFragmentProvider,
            provideWebFragmentProvider);
    // The presenter factory gets the same scoped HomeFragment provider that MainActivity is
    // injected with. Any fragment it obtains from that provider is therefore the instance the
    // activity holds; the me, web and message presenters below follow the same pattern.
    this.provideHomeFragmentPresenterProvider =
        ScopedProvider.create(MainModule_ProvideHomeFragmentPresenterFactory.create(builder.mainModule, provideHomeFragmentProvider));
    this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create(provideHomeFragmentPresenterProvider);
    this.provideMeFragmentPresenterProvider =
        ScopedProvider.create(MainModule_ProvideMeFragmentPresenterFactory.create(builder.mainModule, provideMeFragmentProvider));
    this.meFragmentMembersInjector = MeFragment_MembersInjector.create(provideMeFragmentPresenterProvider);
    this.provideWebFragmentPresenterProvider =
        ScopedProvider.create(MainModule_ProvideWebFragmentPresenterFactory.create(builder.mainModule, provideWebFragmentProvider));
    this.webFragmentMembersInjector = WebFragment_MembersInjector.create(provideWebFragmentPresenterProvider);
    this.provideMessageFragmentPresenterProvider =
        ScopedProvider.create(MainModule_ProvideMessageFragmentPresenterFactory.create(builder.mainModule, provideMessageFragmentProvider));
    this.messageFragmentMembersInjector = MessageFragment_MembersInjector.create(provideMessageFragmentPresenterProvider);
  }

  /**
   * Fills the activity's injected members and returns the same object; the parameter name does not
   * change which type is injected.
   */
  @Override
  public MainActivity inject(MainActivity loginActivity) {  
    mainActivityMembersInjector.injectMembers(loginActivity);
    return loginActivity;
  }

  @Override
  public HomeFragment inject(HomeFragment homeFragment) {  
    homeFragmentMembersInjector.injectMembers(homeFragment);
    return homeFragment;
  }

  @Override
  public MeFragment inject(MeFragment meFragment) {  
    meFragmentMembersInjector.injectMembers(meFragment);
    return meFragment;
  }

  @Override
  public WebFragment inject(WebFragment webFragment) {  
    webFragmentMembersInjector.injectMembers(webFragment);
    return webFragment;
  }

  @Override
  public MessageFragment inject(MessageFragment messageFragment) {  
    messageFragmentMembersInjector.injectMembers(messageFragment);
    return messageFragment;
  }

  /**
   * Collects the two required inputs before the component can be built.
   */
  public static final class Builder {
    private MainModule mainModule;
    private AppComponent appComponent;

    private Builder() {  
    }

    /**
     * Both setters must be called first. A missing input fails here with an IllegalStateException
     * naming its type, instead of failing later during injection.
     */
    public MainComponent build() {  
      if (mainModule == null) {
        throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    /**
     * A null argument fails at once through checkNotNull. Calling the setter again replaces the
     * earlier module.
     */
    public Builder mainModule(MainModule mainModule) {  
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
