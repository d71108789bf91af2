/*
 * Builds the object graph for the health-document edit screen. The Builder collects a
 * HealthDocEditModule and an AppComponent, and build() checks that both are present. initialize
 * then wires three providers, which inject() uses to fill an activity's expert and presenter
 * fields. The Expert is fetched from the AppComponent on every request, while the presenter
 * provider keeps its first result for the life of the component.
 */
package net.fenriza.chengdutkt.ui.healthdoc.edit;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

public final class DaggerHealthDocEditComponent implements HealthDocEditComponent {
  private MembersInjector<HealthDocEditActivity> healthDocEditActivityMembersInjector;
  private Provider<Expert> getExpertImplProvider;
  private Provider<HealthDocEditPresenter> provideHealthDocEditPresenterProvider;

  private DaggerHealthDocEditComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // This provider is not cached: each get() asks the AppComponent again, and a null result is
    // rejected with a NullPointerException carrying the given message.
    this.getExpertImplProvider =
        new Factory<Expert>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Expert get() {
            return Preconditions.checkNotNull(
                appComponent.getExpertImpl(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // ScopedProvider keeps the first presenter it creates, so repeated injections through this
    // component share one presenter, in line with the @PerActivity scope.
    this.provideHealthDocEditPresenterProvider =
        ScopedProvider.create(
            HealthDocEditModule_ProvideHealthDocEditPresenterFactory.create(
                builder.healthDocEditModule));

    // The injector receives the Expert provider before the presenter provider and assigns the
    // fields in that order; the module builds the presenter from activity.expert, so that order
    // matters.
    this.healthDocEditActivityMembersInjector =
        HealthDocEditActivity_MembersInjector.create(
            getExpertImplProvider, provideHealthDocEditPresenterProvider);
  }

  @Override
  public HealthDocEditActivity inject(HealthDocEditActivity activity) {
    healthDocEditActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private HealthDocEditModule healthDocEditModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both inputs are required: if either is missing, build() throws IllegalStateException naming
     * the missing type instead of failing later inside initialize.
     */
    public HealthDocEditComponent build() {
      if (healthDocEditModule == null) {
        throw new IllegalStateException(
            HealthDocEditModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHealthDocEditComponent(this);
    }

    public Builder healthDocEditModule(HealthDocEditModule healthDocEditModule) {
      this.healthDocEditModule = Preconditions.checkNotNull(healthDocEditModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
