/*
 * Wires a MessageDetailsActivity to its Expert and presenter. Builder collects a
 * MessageDetailsModule and an AppComponent, build() rejects either if missing, and the
 * constructor's initialize() chains the providers once. The activity and presenter come through
 * ScopedProvider, so each component instance hands back one of each. inject() then fills the
 * activity's fields through the members injector.
 */
package net.fenriza.chengdutkt.ui.message;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.net.Expert;

@SuppressWarnings("unchecked")
public final class DaggerMessageDetailsComponent implements MessageDetailsComponent {
  /**
   * Asks AppComponent.getExpertImpl() again on every get(); nothing is cached at this level.
   */
  private Provider<Expert> getExpertImplProvider;

  private Provider<MessageDetailsActivity> provideMessageDetailsActivityProvider;

  private Provider<MessageDetailsPresenter> providMessageDetailsActivityPresenterProvider;

  private MembersInjector<MessageDetailsActivity> messageDetailsActivityMembersInjector;

  private DaggerMessageDetailsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: the presenter provider is built from the activity provider, and the
   * injector from the Expert and presenter providers, so each must exist before the next line uses
   * it.
   */
  private void initialize(final Builder builder) {
    this.getExpertImplProvider = new Factory<Expert>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Expert get() {
        Expert provided = appComponent.getExpertImpl();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.provideMessageDetailsActivityProvider =
        ScopedProvider.create(
            MessageDetailsModule_ProvideMessageDetailsActivityFactory.create(
                builder.messageDetailsModule));

    // ScopedProvider makes the presenter get built once per component, so repeated inject calls on
    // the same component share one presenter.
    this.providMessageDetailsActivityPresenterProvider =
        ScopedProvider.create(
            MessageDetailsModule_ProvidMessageDetailsActivityPresenterFactory.create(
                builder.messageDetailsModule, provideMessageDetailsActivityProvider));

    this.messageDetailsActivityMembersInjector =
        MessageDetailsActivity_MembersInjector.create(
            getExpertImplProvider, providMessageDetailsActivityPresenterProvider);
  }

  @Override
  public MessageDetailsActivity inject(MessageDetailsActivity messageDetailsActivity) {
    messageDetailsActivityMembersInjector.injectMembers(messageDetailsActivity);
    return messageDetailsActivity;
  }

  public static final class Builder {
    private MessageDetailsModule messageDetailsModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The setters already reject null, so these checks only catch a setter that was never called
     * before build().
     */
    public MessageDetailsComponent build() {
      if (messageDetailsModule == null) {
        throw new IllegalStateException(MessageDetailsModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMessageDetailsComponent(this);
    }

    public Builder messageDetailsModule(MessageDetailsModule messageDetailsModule) {
      this.messageDetailsModule = Preconditions.checkNotNull(messageDetailsModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
