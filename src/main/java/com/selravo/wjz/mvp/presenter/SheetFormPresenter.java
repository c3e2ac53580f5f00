/*
 * Base presenter for the sheet entry form. On bind it creates a catalog adapter and fills it from
 * loadCatalogs on a background AsyncTask; subclasses override loadCatalogs, and the base version
 * returns null. attach binds the form content layout to this presenter and its model. An event
 * delivers the chosen reminder. openNoticeAddPage builds a default alert, named from the member,
 * amount and currency, before starting the notice page. Direction changes set the model's
 * direction, the visibility of the pay channel and the amount's text color.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.cache.CurrencyManager;
import com.selravo.wjz.data.cache.MemberService;
import com.selravo.wjz.databinding.FormContentBinding;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillDetailsView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.StringUtils;

import java.util.List;

public class SheetFormPresenter extends FormPresenter{

    /**
     * Created in onBind and released in onDestroy. onShowPanel and the loading task's result both
     * dereference it, so they rely on onBind having run first.
     */
    private CatalogAdapter catalogAdapter;

    public SheetFormPresenter(BillDetailsView view) {
        super(view);
    }

    @Override
    void onBind(){
        super.onBind();
        // The adapter must exist before the task starts, because onPostExecute writes into it.
        catalogAdapter = new CatalogAdapter(getView(), catalogListener);
        loadCatalogsAsync();
        refreshView();
    }

    private void loadCatalogsAsync() {
        // loadCatalogs runs on the AsyncTask worker thread, while onPostExecute runs on the main
        // thread. Overrides of loadCatalogs therefore run off the main thread.
        new AsyncTask<Void, Void, List<VUserSheetCatelog>>() {

            @Override
            protected List<VUserSheetCatelog> doInBackground(Void... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(List<VUserSheetCatelog> vUserSheetCatelogs) {
                onCatalogsLoaded(vUserSheetCatelogs);
            }

            protected List<VUserSheetCatelog> loadInBackground(Void... params) {
                return loadCatalogs();
            }

            protected void onCatalogsLoaded(List<VUserSheetCatelog> catalogs) {
                // A null result, as from the base loadCatalogs, is passed to setData as it is.
                catalogAdapter.setData(catalogs);
            }
        }.execute();
    }

    protected List<VUserSheetCatelog> loadCatalogs() {
        return null;
    }

    @Override
    public void onShowPanel(){
        // hideOtherPanels runs before the catalog adapter's content view is expanded.
        hideOtherPanels();
        getView().expandAnimation(catalogAdapter.getContentView(), true);
    }

    @Override
    public void attach(){
        super.attach();
        // Binds the existing rl_content view after super.attach, so the layout's binding
        // expressions see both this presenter and the model.
        FormContentBinding binding = DataBindingUtil.bind(getView().getView(R.id.rl_content));
        binding.setPresenter(this);
        binding.setModel(getModel());
    }

    @Override
    public void styleRemindButton(NavigationBarStyle barStyle, int resId) {
        // resId is ignored: the bar always gets the close icon and the create_fund title.
        barStyle.setLeftIcon(R.drawable.ic_close_white);
        barStyle.setTitle(R.string.create_fund);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            // Type 54 carries the chosen alert. It is stored in the model, and its begin_time is
            // multiplied by 1000 to get milliseconds before it is formatted on the remind row.
            // Other types go to the superclass.
            case 54:
                UserAlertClass userAlert = (UserAlertClass) eventMessage.getData();
                getModel().setUserAlert(userAlert);
                getView().setText(R.id.tv_set_remind,
                        DateUtils.format(userAlert.getBegin_time() * 1000L, "yyyy年M月d日 HH:mm"));
                break;
            default:
                super.onEventMainThread(eventMessage);
        }
    }

    @Override
    public void openNoticeAddPage() {
        UserAlertClass userAlertClass = getModel().getUserAlert();
        // A default alert is built only when none has been chosen. It always gets circle "one"; a
        // name is added only when a member name is present.
        if (userAlertClass == null) {
            userAlertClass = new UserAlertClass();
            userAlertClass.setCircle("one");
            if (StringUtils.isNotEmpty(getModel().user_member.get())) {
                String name = "";
                // The name follows the borrow-from or borrow-to format, picked by the inherited
                // borrowFrom flag, followed by the amount and the currency name.
                if (borrowFrom) {
                    name = String.format(getHostActivity().getString(R.string.format_borrow_from), getModel().user_member.get()
                    );
                } else {
                    name = String.format(getHostActivity().getString(R.string.format_borrow_to), getModel().user_member.get()
                    );
                }
                CountryExchangeDb countryExchangeDb = CurrencyManager.getInstance()
                        .getByCurrency(getModel().getCurrency());
                // When the form's currency matches the sheet's, getCash() supplies the amount;
                // otherwise the raw ammount value is used. Without a loaded sheet, the raw value
                // is used too.
                if (getSheet() != null && getModel().getCurrency().equals(getSheet().getCurrency())) {
                    name += getModel().getCash() +
                            countryExchangeDb.getCurrency_name();
                } else {
                    name += String.valueOf(getModel().ammount.get()) +
                            countryExchangeDb.getCurrency_name();
                }
                userAlertClass.setName(name);
            }
        }
        Intent intent = new Intent(getHostActivity(), NoticeAddActivity.class);
        // The alert, whether chosen or default, travels as the userAlert extra, together with
        // is_send_notice set to true.
        intent.putExtra("userAlert", userAlertClass);
        intent.putExtra("is_send_notice", true);
        getHostActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the presenter is destroyed before onBind has
        // created the adapter.
        if(catalogAdapter != null) {
            catalogAdapter.destroy();
        }
    }

    @Override
    protected void onDirectionChanged(boolean change) {
        int fontColor;
        // A true direction sets direction 1, hides the pay channel, uses color_40c1aa and calls
        // onDirectionIn. A false direction sets direction 0, shows the pay channel, uses
        // theme_red_color and calls onDirectionOut. The amount field and its unit label both take
        // the color.
        if(change) {
            fontColor = R.color.color_40c1aa;
            getModel().direction.set((short) 1);
            getModel().isPayChannelVisible.set(false);
            onDirectionIn();
        } else {
            fontColor = R.color.theme_red_color;
            getModel().direction.set((short) 0);
            getModel().isPayChannelVisible.set(true);
            onDirectionOut();
        }
        getView().setViewTextColor(R.id.et_cost, fontColor);
        getView().setViewTextColor(R.id.tv_current_unit, fontColor);
    }

    @Override
    protected List<UserMemberDb> loadMembers() {
        // Members are loaded for the current sheet id only.
        return MemberService.getInstance().getMembers(getSheetId());
    }

}
