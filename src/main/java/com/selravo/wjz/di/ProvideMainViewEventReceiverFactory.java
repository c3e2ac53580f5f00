/*
 * Supplies a MainViewEventReceiver to Dagger by calling AppModule.provideMainViewEventReceiver
 * with no arguments, so, unlike the view factories beside it, it needs no Context provider.
 */
package com.selravo.wjz.di;

import com.selravo.wjz.op.nav.MainViewEventReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideMainViewEventReceiverFactory implements Factory<MainViewEventReceiver> {
  private final AppModule module;

  public ProvideMainViewEventReceiverFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MainViewEventReceiver get() {
    // Takes no inputs, yet each get() creates a new MainViewEventReceiver; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideMainViewEventReceiver(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory on each call; the module must not be null, since get() dereferences it.
   */
  public static ProvideMainViewEventReceiverFactory create(AppModule module) {
    return new ProvideMainViewEventReceiverFactory(module);
  }
}
