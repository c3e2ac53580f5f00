/*
 * Declares the Dagger bindings for the app's shared objects, rooted in the MyApplication instance
 * given to the constructor. provideContext exposes that instance as Context, and most other
 * providers take it, so they share one Context. Every provider method is @Singleton, so a
 * component of that scope builds each object once and reuses it. Bindings chain: the named
 * SheetCodeStore feeds OpRepository and SheetCodeProvider, and each budget presenter receives the
 * view and model bindings declared above it.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.contract.BudgetSaveContract;
import com.selravo.wjz.budget.contract.CatelogBudgetContract;
import com.selravo.wjz.budget.model.BudgetCacheImpl;
import com.selravo.wjz.budget.model.LocalBudgetSourceImpl;
import com.selravo.wjz.budget.manager.BudgetManager;
import com.selravo.wjz.budget.repository.BudgetRepositoryImpl;
import com.selravo.wjz.budget.repository.BudgetServiceImpl;
import com.selravo.wjz.budget.presenter.BudgetDispatchPresenter;
import com.selravo.wjz.budget.presenter.BudgetSavePresenter;
import com.selravo.wjz.account.AccountService;
import com.selravo.wjz.account.AccountStore;
import com.selravo.wjz.api.ApiDefaults;
import com.selravo.wjz.api.GetApi;
import com.selravo.wjz.api.PostApi;
import com.selravo.wjz.op.impl.MainViewAttacherImpl;
import com.selravo.wjz.op.prefs.SheetCodeStore;
import com.selravo.wjz.op.nav.MainViewAttach;
import com.selravo.wjz.op.nav.MainViewEventReceiver;
import com.selravo.wjz.op.nav.OpRepository;
import com.selravo.wjz.op.nav.SheetCodeProvider;
import com.selravo.wjz.picker.provider.PickerProvider;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module
public class AppModule {

    private MyApplication application;

    /**
     * Stores the application; the constructor is the only place it is set.
     */
    public AppModule(MyApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        // Each Context parameter in this module resolves to this same stored object.
        return application;
    }

    @Provides
    @Singleton
    public AccountStore provideAccountStore(Context context) {
        return new AccountStore(context);
    }

    @Provides
    @Singleton
    public AccountService provideAccountService(Context context, AccountStore store) {
        // The AccountStore comes from provideAccountStore, so the service and any other injector
        // of that type share one store.
        return new AccountService(context, store);
    }

    @Provides
    @Singleton
    @Named("main_view_attach")
    public MainViewAttach provideMainViewAttacher(Context context) {
        // The name is part of the binding key: only injection points asking for main_view_attach
        // receive this MainViewAttacherImpl.
        return new MainViewAttacherImpl(context);
    }

    @Provides
    @Singleton
    public MainViewEventReceiver provideMainViewEventReceiver() {
        return new MainViewEventReceiver();
    }

    @Provides
    @Singleton
    @Named("user_shared_preferences")
    public SheetCodeStore provideUserPrefs(Context context) {
        // OpRepository and SheetCodeProvider request this same name, so both receive this one
        // store.
        return new SheetCodeStore(context);
    }

    @Provides
    @Singleton
    public OpRepository provideOpRepository(Context context, @Named("user_shared_preferences") SheetCodeStore prefs) {
        return new OpRepository(context, prefs);
    }

    @Provides
    @Singleton
    public SheetCodeProvider providePreferenceRepository(Context context, @Named("user_shared_preferences") SheetCodeStore prefs) {
        return new SheetCodeProvider(context, prefs);
    }

    @Provides
    @Singleton
    public PostApi providePostApi(@Named("post_retrofit") Retrofit retrofit) {
        // The qualifier picks which Retrofit builds the proxy; retrofit.create returns an
        // implementation of the PostApi interface.
        return retrofit.create(PostApi.class);
    }

    @Provides
    @Singleton
    public GetApi provideGetApi(@Named("get_retrofit") Retrofit retrofit) {
        // Same pattern as providePostApi, but using the get_retrofit instance.
        return retrofit.create(GetApi.class);
    }

    @Provides
    @Singleton
    public ApiDefaults provideApiDefaults() {
        return new ApiDefaults();
    }

    @Provides
    @Singleton
    public CatelogBudgetContract.CatelogBudgetModel provideBudgetCache() {
        // BudgetCacheImpl becomes the cache argument of provideCatelogBudgetPresenter.
        return new BudgetCacheImpl();
    }

    @Provides
    @Singleton
    public BudgetSaveContract.BudgetSaveModel provideBudgetLocalSource(Context context) {
        // LocalBudgetSourceImpl becomes the localSource argument of provideBudgetSavePresenter.
        return new LocalBudgetSourceImpl(context);
    }

    /**
     * Binds BudgetSavePresenter as the BudgetSaveView, passed on as view below.
     */
    @Provides
    @Singleton
    public BudgetSaveContract.BudgetSaveView provideBudgetSaveView(Context context) {
        return new BudgetSavePresenter(context);
    }

    @Provides
    @Singleton
    public BudgetSaveContract.BudgetSavePresenter provideBudgetSavePresenter(Context context, BudgetSaveContract.BudgetSaveView view,
                                                                             BudgetSaveContract.BudgetSaveModel localSource) {
        // Yields a BudgetRepositoryImpl holding the view and model bindings above; since those are
        // singletons, it shares them with any other injection point of those types.
        return new BudgetRepositoryImpl(context, view, localSource);
    }

    /**
     * Binds BudgetDispatchPresenter as the CatelogBudgetView, passed on as view below.
     */
    @Provides
    @Singleton
    public CatelogBudgetContract.CatelogBudgetView provideCatelogBudgetView(Context context) {
        return new BudgetDispatchPresenter(context);
    }

    @Provides
    @Singleton
    public CatelogBudgetContract.CatelogBudgetPresenter provideCatelogBudgetPresenter(Context context,
                                                                                      CatelogBudgetContract.CatelogBudgetView view,
                                                                                      CatelogBudgetContract.CatelogBudgetModel cache) {
        // Builds a BudgetServiceImpl on the BudgetDispatchPresenter view and BudgetCacheImpl model
        // above, shared the same way.
        return new BudgetServiceImpl(context, view, cache);
    }

    @Provides
    @Singleton
    public BudgetManager provideBudgetManager(Context context) {
        return new BudgetManager(context);
    }

    @Provides
    @Singleton
    public PickerProvider providePickerProvider(Context context) {
        return new PickerProvider(context);
    }

}
