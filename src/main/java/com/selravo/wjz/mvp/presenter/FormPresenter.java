package com.selravo.wjz.mvp.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.data.cache.MemberService;
import com.selravo.wjz.db.dao.UserMemberDao;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.query.SheetFormModel;
import com.selravo.wjz.mvp.view.BillDetailsView;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.List;

/**
 * A bill of a debit/credit sheet: money borrowed from (in) or lent to (out) a member, with its
 * category from a folding list, the pay channel of money going out and a reminder. The form part
 * of the layout (rl_content) is bound to the model.
 */
public abstract class FormPresenter extends BillOperatePresenter {

    /**
     * Money comes in: borrowed from the member.
     */
    boolean borrowFrom;

    public FormPresenter(BillDetailsView view) {
        super(view);
        borrowFrom = getSheetType() == 3;
        getModel().direction.set((short) (borrowFrom ? 1 : 0));
        getModel().chooseMember.set(getHostActivity().getString(R.string.member));
        getModel().isMemberVisible.set(isRequired());
    }

    /**
     * 3 for money borrowed from a member, -4 for money lent to one.
     */
    public int getSheetType() {
        return 0;
    }

    /**
     * Whether the bill needs a member.
     */
    public boolean isRequired() {
        return false;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void attach() {
        super.attach();
        onBind();
    }

    /**
     * The form's own views: a long press on the member or the pay channel offers to clear it.
     */
    void onBind() {
        getView().getView(R.id.tv_member).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getView().showDeleteMemberItemsDialog();
                return true;
            }
        });
        getView().getView(R.id.et_source).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getView().showDeletePayChannelItemsDialog();
                return true;
            }
        });
    }

    public abstract void onShowPanel();

    public void hideOtherPanels() {
        hideKeyboard();
    }

    /**
     * Shows what the binding does not: the member hint and the reminder.
     */
    public void refreshView() {
        applyMemberHint();
        if (getModel().getUserAlert() != null) {
            getView().setText(R.id.tv_set_remind,
                    DateUtils.format(getModel().getUserAlert().getBegin_time() * 1000L, TIME_PATTERN));
        }
    }

    public void styleRemindButton(NavigationBarStyle barStyle, int resId) {
        super.updateNavigationBarStyle(barStyle, resId);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle navigationBarStyle, int color) {
        styleRemindButton(navigationBarStyle, color);
    }

    public abstract void openNoticeAddPage();

    /**
     * Offers the sheet's members; the one picked becomes the bill's member.
     */
    public void onChooseMember() {
        final List<UserMemberDb> members = loadMembers();
        String[] names = new String[members.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = members.get(i).getName();
        }
        new MaterialDialog.Builder(getHostActivity()).title(getModel().chooseMember.get()).items(names)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        getModel().user_member.set(members.get(position).getName());
                        getModel().user_member_id.set(members.get(position).getId());
                    }
                }).show();
    }

    protected abstract List<UserMemberDb> loadMembers();

    protected void applyMemberHint() {
        ((TextView) getView().getView(R.id.tv_member)).setHint(getModel().chooseMember.get());
    }

    /**
     * The member id of the typed name: a name the sheet doesn't know yet becomes a new member.
     */
    void syncMemberId() {
        SheetFormModel model = getModel();
        if (StringUtils.isEmpty(model.user_member.get())) {
            model.user_member_id.set(0);
            return;
        }
        UserMemberDb member = MemberService.getInstance().getMemberByName(getSheetId(), model.user_member.get());
        if (member == null) {
            member = new UserMemberDb();
            member.setId(AppUtils.generateRequestId());
            member.setUid(UserManager.getInstance().getUid());
            member.setUser_sheet_id(getSheetId());
            member.setName(model.user_member.get());
            member.setCreated(System.currentTimeMillis());
            member.setUpdated(member.getCreated());
            UserMemberDao.getHelper().getDao().insert(member);
        }
        model.user_member_id.set(member.getId());
    }

    @Override
    void save() {
        syncMemberId();
        super.save();
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.tv_income || view.getId() == R.id.tv_cash) {
            onDirectionChanged(view.getId() == R.id.tv_income);
        } else {
            super.onViewClick(view);
        }
    }

    @Override
    public void onItemsDialogSelected(int position, int tag) {
        if (tag == BillDetailsActivity.DIALOG_TAG_DELETE_MEMBER) {
            getModel().user_member.set(null);
            getModel().user_member_id.set(0);
        } else if (tag == BillDetailsActivity.DIALOG_TAG_DELETE_PAY_CHANNEL) {
            getView().setText(R.id.et_source, null);
        }
    }

    /**
     * The picked category closes the list.
     */
    @Override
    protected void onCatalogSelected(VUserSheetCatelog catalog, ImageView icon, TextView name) {
        super.onCatalogSelected(catalog, icon, name);
        onShowPanel();
    }

    @Override
    protected void showDirection() {
        onDirectionChanged(getModel().direction.get() == 1);
    }

    @Override
    protected void showReimbursing() {
        getView().setVisible(R.id.tv_reimbursing, View.GONE);
    }

    protected abstract void onDirectionChanged(boolean change);

    protected void onDirectionIn() {
        borrowFrom = true;
        super.showDirection();
    }

    protected void onDirectionOut() {
        borrowFrom = false;
        super.showDirection();
    }
}
