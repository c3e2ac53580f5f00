/*
 * Creates a GetApi by passing the Retrofit from retrofitProvider to provideGetApi, which calls
 * retrofit.create, on every get(). The get_retrofit qualifier on the module parameter is not
 * checked here: whatever instance the provider returns is used.
 */
package com.selravo.wjz.di;

import com.selravo.wjz.api.GetApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProvideGetApiFactory implements Factory<GetApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideGetApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GetApi get() {
    return Preconditions.checkNotNull(module.provideGetApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideGetApiFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new ProvideGetApiFactory(module, retrofitProvider);
  }
}
