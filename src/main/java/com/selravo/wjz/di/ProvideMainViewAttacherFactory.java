/*
 * Builds a MainViewAttacherImpl through provideMainViewAttacher, using the Context from
 * contextProvider, each time get() is called. Although the module binding carries the
 * main_view_attach name, this factory is typed only as MainViewAttach and holds no qualifier.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.op.nav.MainViewAttach;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideMainViewAttacherFactory implements Factory<MainViewAttach> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideMainViewAttacherFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainViewAttach get() {
    return Preconditions.checkNotNull(module.provideMainViewAttacher(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static ProvideMainViewAttacherFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ProvideMainViewAttacherFactory(module, contextProvider);
  }
}
