/*
 * Builds the app's providers once, in the constructor, from an AppModule. It then hands the
 * resulting instances to activities and fragments through the inject methods, and to other callers
 * through the getters. Providers are created in dependency order, each factory receiving the
 * providers it needs. Every instance is created on its first get() and reused after that. Several
 * screens share the same budget presenter and view providers, so they receive the very same
 * objects.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.account.AccountService;
import com.selravo.wjz.account.AccountStore;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivityInjector;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.launch.SplashActivityInjector;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.fragment.AccountFragmentBinder;
import com.selravo.wjz.budget.activity.BudgetActivityInjector;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.budget.activity.CatelogBillListActivity;
import com.selravo.wjz.budget.contract.BudgetSaveContract;
import com.selravo.wjz.budget.contract.CatelogBudgetContract;
import com.selravo.wjz.op.nav.MainViewAttach;
import com.selravo.wjz.op.nav.MainViewEventReceiver;
import com.selravo.wjz.op.nav.OpRepository;
import com.selravo.wjz.op.prefs.SheetCodeStore;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The app's object graph over AppModule, written the way Dagger generates it: the bindings that
 * its injections and getters reach, each factory wrapped in DoubleCheck, so each binding is one
 * instance for the app's lifetime. The module's account.AccountService serves where
 * config.AccountService is injected.
 */
public final class AppComponent {

    private final Provider<Context> contextProvider;
    private final Provider<AccountStore> accountStoreProvider;
    private final Provider<AccountService> accountServiceProvider;
    private final Provider<MainViewAttach> mainViewAttacherProvider;
    private final Provider<MainViewEventReceiver> mainViewEventReceiverProvider;
    private final Provider<SheetCodeStore> sheetCodeStoreProvider;
    private final Provider<OpRepository> opRepositoryProvider;
    private final Provider<CatelogBudgetContract.CatelogBudgetModel> catelogBudgetModelProvider;
    private final Provider<BudgetSaveContract.BudgetSaveModel> budgetSaveModelProvider;
    private final Provider<BudgetSaveContract.BudgetSaveView> budgetSaveViewProvider;
    private final Provider<BudgetSaveContract.BudgetSavePresenter> budgetSavePresenterProvider;
    private final Provider<CatelogBudgetContract.CatelogBudgetView> catelogBudgetViewProvider;
    private final Provider<CatelogBudgetContract.CatelogBudgetPresenter> catelogBudgetPresenterProvider;

    public AppComponent(AppModule module) {
        // Context comes first because most of the other factories take its provider.
        contextProvider = DoubleCheck.provider(ContextFactory.create(module));
        accountStoreProvider = DoubleCheck.provider(ProvideAccountStoreFactory.create(module, contextProvider));
        accountServiceProvider = DoubleCheck.provider(ProvideAccountServiceFactory.create(module, contextProvider, accountStoreProvider));
        mainViewAttacherProvider = DoubleCheck.provider(ProvideMainViewAttacherFactory.create(module, contextProvider));
        mainViewEventReceiverProvider = DoubleCheck.provider(ProvideMainViewEventReceiverFactory.create(module));
        sheetCodeStoreProvider = DoubleCheck.provider(ProvideUserPrefsFactory.create(module, contextProvider));
        // sheetCodeStoreProvider must already be assigned at this point; the constructor's order
        // follows the factories' dependency order.
        opRepositoryProvider = DoubleCheck.provider(ProvideOpRepositoryFactory.create(module, contextProvider, sheetCodeStoreProvider));
        // Factory names and bound types differ here: ProvideBudgetCacheFactory supplies the
        // CatelogBudgetModel binding.
        catelogBudgetModelProvider = DoubleCheck.provider(ProvideBudgetCacheFactory.create(module));
        budgetSaveModelProvider = DoubleCheck.provider(ProvideBudgetLocalSourceFactory.create(module, contextProvider));
        budgetSaveViewProvider = DoubleCheck.provider(ProvideBudgetSaveViewFactory.create(module, contextProvider));
        // The save presenter is built from the same save view and save model instances that the
        // other injections receive.
        budgetSavePresenterProvider = DoubleCheck.provider(ProvideBudgetRepositoryFactory.create(module, contextProvider, budgetSaveViewProvider, budgetSaveModelProvider));
        catelogBudgetViewProvider = DoubleCheck.provider(ProvideCatelogBudgetViewFactory.create(module, contextProvider));
        // Likewise, the category budget presenter shares its view and model with every screen that
        // injects them.
        catelogBudgetPresenterProvider = DoubleCheck.provider(ProvideBudgetServiceFactory.create(module, contextProvider, catelogBudgetViewProvider, catelogBudgetModelProvider));
    }

    public void inject(SplashActivity instance) {
        // SplashActivity receives the AccountService instance, the same one that getAppConfig()
        // returns.
        SplashActivityInjector.injectBuildConfigHolder(instance, accountServiceProvider.get());
    }

    public void inject(CatelogBillListActivity instance) {
        // CatelogBillListActivity and BillDetailsActivity below get the same presenter and view
        // objects, since both providers are wrapped in DoubleCheck.
        BudgetActivityInjector.injectPresenter(instance, catelogBudgetPresenterProvider.get(), catelogBudgetViewProvider.get());
    }

    public void inject(BillDetailsActivity instance) {
        BillDetailsActivityInjector.injectBudget(instance, catelogBudgetPresenterProvider.get(), catelogBudgetViewProvider.get());
    }

    public void inject(AccountFragment instance) {
        AccountFragmentBinder.injectMainViewAttach(instance, mainViewAttacherProvider.get());
    }

    /**
     * Also for the budget screens built on it (BudgetDetailSetActivity, BudgetDetailDisplayActivity).
     */
    public void inject(BudgetSetActivity instance) {
        // Receives both budget presenter pairs. Calling get() here creates any of them not yet
        // made, in their dependency order.
        BudgetActivityInjector.injectPresenters(instance, budgetSavePresenterProvider.get(), budgetSaveViewProvider.get(),
                catelogBudgetPresenterProvider.get(), catelogBudgetViewProvider.get());
    }

    /**
     * The build's configuration; its getChannel() is the app's channel.
     */
    public AccountService getAppConfig() {
        // The first call to any getter or injection that needs it creates the AccountService,
        // along with the AccountStore and Context it depends on.
        return accountServiceProvider.get();
    }

    /**
     * Same as {@link #getAppConfig()}.
     */
    public AccountService getChannelHolder() {
        // Returns the identical object, so callers holding either reference share its state.
        return getAppConfig();
    }

    /**
     * Handles the main screen's enter events.
     */
    public OpRepository getEnterHandler() {
        return opRepositoryProvider.get();
    }

    public MainViewEventReceiver getMainViewEventReceiver() {
        // This binding's factory takes only the module, unlike most bindings here, which also take
        // the context.
        return mainViewEventReceiverProvider.get();
    }
}
