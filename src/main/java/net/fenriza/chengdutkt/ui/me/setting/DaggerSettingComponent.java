/*
 * Builds the object graph for SettingActivity. Builder takes a SettingModule and an AppComponent,
 * and build rejects a missing one. initialize then links an Expert provider that reads the
 * AppComponent with scoped providers for the activity and its presenter, and inject applies them
 * through SettingActivity_MembersInjector. Because of the scoping, every injection through one
 * component gets the same activity and presenter instances, while the Expert is fetched again each
 * time.
 */
package net.fenriza.chengdutkt.ui.me.setting;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerSettingComponent implements SettingComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<SettingActivity> provideMainActivityProvider;
  private Provider<SettingPresenter> provideMainActivityPresenterProvider;
  private MembersInjector<SettingActivity> settingActivityMembersInjector;

  private DaggerSettingComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The anonymous factory captures the builder's AppComponent at initialize time and rejects a
    // null Expert with NullPointerException.
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Wrapping in ScopedProvider makes the module's activity method run only on the first request
    // from this component; later requests reuse the result.
    this.provideMainActivityProvider =
        ScopedProvider.create(SettingModule_ProvideMainActivityFactory.create(builder.settingModule));
    // Depends on the activity provider assigned just above; reordering these assignments would
    // hand the presenter factory a null provider.
    this.provideMainActivityPresenterProvider =
        ScopedProvider.create(
            SettingModule_ProvideMainActivityPresenterFactory.create(
                builder.settingModule, provideMainActivityProvider));
    this.settingActivityMembersInjector =
        SettingActivity_MembersInjector.create(
            getExpertImplProvider, provideMainActivityPresenterProvider);
  }

  @Override
  public SettingActivity inject(SettingActivity activity) {
    settingActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private SettingModule settingModule;
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both checks run before construction, so initialize can read the builder's fields without
     * null checks of its own.
     */
    public SettingComponent build() {
      if (settingModule == null) {
        throw new IllegalStateException(SettingModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingComponent(this);
    }

    public Builder settingModule(SettingModule settingModule) {
      // Rejects null right away, which puts the error at the faulty call instead of in build.
      this.settingModule = Preconditions.checkNotNull(settingModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
