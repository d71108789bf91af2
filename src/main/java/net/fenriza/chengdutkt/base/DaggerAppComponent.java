/*
 * Dagger component created through Builder. build requires an AppModule and makes a default
 * ExpertModle when none was set. initialize then wraps each factory in a ScopedProvider, so
 * getApplication and getExpertImpl each return one cached instance. The Expert factory takes the
 * ExpertApi provider as input, so initialize must create that provider first.
 */
package net.fenriza.chengdutkt.base;

import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.net.ExpertApi;
import net.fenriza.chengdutkt.net.ExpertModle;
import net.fenriza.chengdutkt.net.ExpertModle_ProvideExpertApiFactory;
import net.fenriza.chengdutkt.net.ExpertModle_ProvideExpertFactory;

public final class DaggerAppComponent implements AppComponent {
  private Provider<BaseApplication> provideApplicationProvider;
  private Provider<ExpertApi> provideExpertApiProvider;
  private Provider<Expert> provideExpertProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideApplicationProvider =
        ScopedProvider.create(AppModule_ProvideApplicationFactory.create(builder.appModule));
    // Singleton scope: one ExpertApi and one Expert for the whole application.
    this.provideExpertApiProvider =
        ScopedProvider.create(ExpertModle_ProvideExpertApiFactory.create(builder.expertModle));
    // This factory receives the scoped ExpertApi provider, so any ExpertApi it obtains is the
    // shared one. That provider must be assigned above, or null would be passed in.
    this.provideExpertProvider =
        ScopedProvider.create(
            ExpertModle_ProvideExpertFactory.create(builder.expertModle, provideExpertApiProvider));
  }

  @Override
  public BaseApplication getApplication() {
    return provideApplicationProvider.get();
  }

  @Override
  public Expert getExpertImpl() {
    return provideExpertProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;
    private ExpertModle expertModle;

    private Builder() {
    }

    public AppComponent build() {
      // A missing AppModule fails here, at build time, with an IllegalStateException that names
      // the module class.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // ExpertModle can be built with no arguments, so setting it on the builder is optional.
      if (expertModle == null) {
        this.expertModle = new ExpertModle();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder expertModle(ExpertModle expertModle) {
      this.expertModle = Preconditions.checkNotNull(expertModle);
      return this;
    }
  }
}
