/*
 * Builds the object graph for the inquiry screen. The Builder collects an InquiryModule and an
 * AppComponent, the constructor wires the providers in initialize, and inject fills an
 * InquiryActivity's fields. Expert comes from the AppComponent on each request. The activity and
 * its presenter are wrapped in ScopedProvider, so one component hands out a single instance of
 * each.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerInquiryComponent implements InquiryComponent {
  private Provider<Expert> getExpertImplProvider;
  private Provider<InquiryActivity> provideInquiryActivityProvider;
  private Provider<InquiryPresenter> providInquiryActivityPresenterProvider;
  private MembersInjector<InquiryActivity> inquiryActivityMembersInjector;

  private DaggerInquiryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: the presenter provider takes the activity provider as input, and the
   * members injector takes both the Expert and presenter providers, so each must be assigned
   * before the next one reads it.
   */
  private void initialize(final Builder builder) {
    // Asks the AppComponent again on every get, with no caching; a null result fails with
    // NullPointerException instead of reaching the activity.
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {
        return Preconditions.checkNotNull(
            appComponent.getExpertImpl(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // ScopedProvider keeps the first value it returns, so repeated lookups share one activity and,
    // below, one presenter.
    this.provideInquiryActivityProvider =
        ScopedProvider.create(
            InquiryModule_ProvideInquiryActivityFactory.create(builder.inquiryModule));
    this.providInquiryActivityPresenterProvider =
        ScopedProvider.create(
            InquiryModule_ProvidInquiryActivityPresenterFactory.create(
                builder.inquiryModule, provideInquiryActivityProvider));
    this.inquiryActivityMembersInjector =
        InquiryActivity_MembersInjector.create(
            getExpertImplProvider, providInquiryActivityPresenterProvider);
  }

  @Override
  public InquiryActivity inject(InquiryActivity activity) {
    inquiryActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private InquiryModule inquiryModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both dependencies are required; a missing one fails here with IllegalStateException naming
     * its class, while the setters reject null at once.
     */
    public InquiryComponent build() {
      if (inquiryModule == null) {
        throw new IllegalStateException(InquiryModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerInquiryComponent(this);
    }

    public Builder inquiryModule(InquiryModule inquiryModule) {
      this.inquiryModule = Preconditions.checkNotNull(inquiryModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
