/*
 * Turns the Retrofit from retrofitProvider into a PostApi via providePostApi on each get(). The
 * post_retrofit name on the module parameter plays no part here; the provider's instance is used
 * as is, and a null result throws NullPointerException.
 */
package com.selravo.wjz.di;

import com.selravo.wjz.api.PostApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProvidePostApiFactory implements Factory<PostApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProvidePostApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PostApi get() {
    return Preconditions.checkNotNull(module.providePostApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static ProvidePostApiFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new ProvidePostApiFactory(module, retrofitProvider);
  }
}
