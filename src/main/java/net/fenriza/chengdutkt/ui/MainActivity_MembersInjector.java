package net.fenriza.chengdutkt.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.fenriza.chengdutkt.ui.home.HomeFragment;
import net.fenriza.chengdutkt.ui.me.MeFragment;
import net.fenriza.chengdutkt.ui.message.MessageFragment;

public final class MainActivity_MembersInjector
    implements MembersInjector<MainActivity> {
  private final Provider<net.fenriza.chengdutkt.net.Expert> expertProvider;
  private final Provider<MainPresenter> presenterProvider;
  private final Provider<HomeFragment> homeFragmentProvider;
  private final Provider<MeFragment> meFragmentProvider;
  private final Provider<MessageFragment> messageFragmentProvider;
  private final Provider<WebFragment> webFragmentProvider;

  public MainActivity_MembersInjector(
      Provider<net.fenriza.chengdutkt.net.Expert> expertProvider,
      Provider<MainPresenter> presenterProvider,
      Provider<HomeFragment> homeFragmentProvider,
      Provider<MeFragment> meFragmentProvider,
      Provider<MessageFragment> messageFragmentProvider,
      Provider<WebFragment> webFragmentProvider) {
    assert expertProvider != null;
    this.expertProvider = expertProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert homeFragmentProvider != null;
    this.homeFragmentProvider = homeFragmentProvider;
    assert meFragmentProvider != null;
    this.meFragmentProvider = meFragmentProvider;
    assert messageFragmentProvider != null;
    this.messageFragmentProvider = messageFragmentProvider;
    assert webFragmentProvider != null;
    this.webFragmentProvider = webFragmentProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<net.fenriza.chengdutkt.net.Expert> expertProvider,
      Provider<MainPresenter> presenterProvider,
      Provider<HomeFragment> homeFragmentProvider,
      Provider<MeFragment> meFragmentProvider,
      Provider<MessageFragment> messageFragmentProvider,
      Provider<WebFragment> webFragmentProvider) {
    return new MainActivity_MembersInjector(
        expertProvider, presenterProvider, homeFragmentProvider, meFragmentProvider, messageFragmentProvider, webFragmentProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.expert = expertProvider.get();
    instance.presenter = presenterProvider.get();
    instance.homeFragment = homeFragmentProvider.get();
    instance.meFragment = meFragmentProvider.get();
    instance.messageFragment = messageFragmentProvider.get();
    instance.webFragment = webFragmentProvider.get();
  }

  public static void injectExpert(
      MainActivity instance, Provider<net.fenriza.chengdutkt.net.Expert> expertProvider) {
    instance.expert = expertProvider.get();
  }

  public static void injectPresenter(
      MainActivity instance, Provider<MainPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectHomeFragment(
      MainActivity instance, Provider<HomeFragment> homeFragmentProvider) {
    instance.homeFragment = homeFragmentProvider.get();
  }

  public static void injectMeFragment(
      MainActivity instance, Provider<MeFragment> meFragmentProvider) {
    instance.meFragment = meFragmentProvider.get();
  }

  public static void injectMessageFragment(
      MainActivity instance, Provider<MessageFragment> messageFragmentProvider) {
    instance.messageFragment = messageFragmentProvider.get();
  }

  public static void injectWebFragment(
      MainActivity instance, Provider<WebFragment> webFragmentProvider) {
    instance.webFragment = webFragmentProvider.get();
  }
}
