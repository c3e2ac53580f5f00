/*
 * A label screen fragment that shows label groups in a RecyclerView and hands nearly all behaviour
 * to a BaseTagPresenter, chosen by the "label_type" argument. The adapter takes its item count,
 * view types and binding from that presenter. The presenter calls back through the LabelView
 * methods to open dialogs, restyle or rename tags, open the settings screen and tell the adapter
 * which ranges changed. In return the fragment passes clicks, event 216, dialog choices and
 * activity results to the presenter. The presenter must exist before the adapter is first used, so
 * initViews creates it first. LabelItem and LabelGroup are the serializable data sent to the
 * settings screen.
 */
package com.selravo.wjz.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.LabelSettingEditActivity;
import com.selravo.wjz.logic.LabelLogic;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.mvp.presenter.BaseTagPresenter;
import com.selravo.wjz.mvp.presenter.LabelDefaultPresenter;
import com.selravo.wjz.mvp.presenter.LabelLikePresenter;
import com.selravo.wjz.mvp.presenter.LabelReportPresenter;
import com.selravo.wjz.mvp.presenter.LabelSimplePresenter;
import com.selravo.wjz.mvp.view.LabelView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.ui.view.dialog.CustomDialog;

import java.io.Serializable;
import java.util.List;

public class LabelListFragment extends BaseFragment implements View.OnClickListener, LabelView {
    private LabelAdapter adapter;
    private RecyclerView recyclerView;
    private BaseTagPresenter presenter;
    private CustomDialog dialog;

    /**
     * Stores the type in the arguments for initPresenter: 1 selects LabelLikePresenter, 2
     * LabelSimplePresenter, 4 LabelReportPresenter, and any other value LabelDefaultPresenter.
     */
    public static LabelListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("label_type", type);
        LabelListFragment fragment = new LabelListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycleview;
    }

    @Override
    protected void initViews() {
        // This needs the arguments from newInstance. Without them presenter stays null and
        // presenter.setupRecyclerView below throws a NullPointerException.
        initPresenter();

        bindPresenter(presenter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        adapter = new LabelAdapter();

        recyclerView = getView(R.id.rl_label_list);
        recyclerView.setLayoutManager(manager);
        // The presenter configures the RecyclerView before the adapter is attached, so its setup
        // is in place before the first layout.
        presenter.setupRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        // A zero value means the presenter offers no header action, so the action view is hidden;
        // otherwise its clicks go to the presenter through onClick.
        int actionTextRes = presenter.getHeaderCount();
        TextView tvAction = getView(R.id.tv_action);
        if (actionTextRes != 0) {
            tvAction.setText(presenter.getHeaderCount());
            tvAction.setOnClickListener(this);
        } else {
            tvAction.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        switch (msg.getType()) {
            // Only event type 216 reaches the presenter; all other types are ignored here.
            case 216:
                presenter.onEventMainThread(msg);
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean needsToolbar() {
        return true;
    }

    @Override
    public void showTimePicker(int id, int dialogType, int curHour, int curMinitue, int totalMinite) {
        // While a time picker is open the field is non-null, so repeated requests are ignored. The
        // dismiss listener clears the field so the next call builds a new dialog.
        if (dialog == null) {
            dialog = new CustomDialog(getContext(), id, dialogType, curHour, curMinitue, new CustomDialog.OnDialogItemClickListener() {
                @Override
                public void onItemClick(int which) {
                    // Reads the chosen value from the same dialog field and passes it to the
                    // presenter together with the index of the button clicked.
                    presenter.onDialogResult(which, dialog.getSelectedValue());
                }
            });
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LabelListFragment.this.dialog = null;
                }
            });
            dialog.setCancelOutside(true);
            dialog.setTotalMinute(totalMinite);
            dialog.show();
        }
    }

    @Override
    public void showConfirmDialog(int titleRes, int msgRes, int cancelRes, int okRes, final int dialogId) {
        // A new dialog is built on every call. The captured dialogId tells the presenter which
        // confirmation produced the answer.
        new CustomDialog(getContext(), titleRes, getString(msgRes), cancelRes, okRes, new CustomDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int which) {
                presenter.onDialogResult(which, dialogId);
            }
        }).show();
    }

    @Override
    public void showSingleChoiceDialog(String title, String... items) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(title);
        builder.items(items);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // Only the index of the chosen item goes back; the item text is not passed on.
                presenter.onChooseItem(which);
            }
        });

        builder.show();
    }

    @Override
    public void setupToolbar(NavigationBarStyle style, int mode) {
        // Resetting first clears settings left by an earlier screen before the presenter applies
        // the ones for its mode.
        style.reset();

        presenter.setupNavigationBar(style, mode);
    }

    @Override
    public void removeLabel(int sortId, String name) {
        // Holder is null when the group row at sortId is not laid out. If the row is visible, only
        // the first tag whose text equals name is removed in place. Otherwise the row is marked
        // changed so it rebinds from presenter data when it is shown.
        LabelAdapter.LabelViewHolder holder = (LabelAdapter.LabelViewHolder)recyclerView.findViewHolderForLayoutPosition(sortId);
        if(holder != null) {
            int childCount = holder.tagGroup.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                if (holder.tagGroup.getTagAt(i).getText().toString().equals(name)) {
                    holder.tagGroup.removeViewAt(i);
                    break;
                }
            }
        } else {
            changeItems(sortId, 1);
        }
    }

    @Override
    public void renameLabel(int sortId, String oldName, String newName) {
        // Same pattern as removeLabel: a visible row renames the first tag whose text matches
        // oldName, and a row without a holder is refreshed through changeItems.
        LabelAdapter.LabelViewHolder holder = (LabelAdapter.LabelViewHolder)recyclerView.findViewHolderForAdapterPosition(sortId);

        if (holder != null) {
            int childCount = holder.tagGroup.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                TagGroup.Tag tag = holder.tagGroup.getTagAt(i);

                if (tag.getText().toString().equals(oldName)) {
                    tag.setText(newName);
                    break;
                }
            }
        } else {
            changeItems(sortId, 1);
        }
    }

    @Override
    public void updateTagStyle(int position, int index, int status, boolean isSelected) {
        // isSelected takes priority over status. Otherwise status 0 applies the checked style,
        // status 1 the normal style, and any other status leaves the tag as it is.
        LabelAdapter.LabelViewHolder holder = (LabelAdapter.LabelViewHolder)recyclerView.findViewHolderForAdapterPosition(position);

        // tagGroup is null for footer and query rows, which never look it up, so the check keeps
        // those rows from being styled.
        if (holder != null && holder.tagGroup != null) {
            TagGroup.Tag tag = holder.tagGroup.getTagAt(index);
            if (isSelected) {
                setTagSelectedStyle(tag);
            } else {
                switch (status) {
                    case 0:
                        setTagCheckedStyle(tag);
                        break;

                    case 1:
                        setTagNormalStyle(tag);
                        break;
                }
            }
        } else {
            changeItems(position, 1);
        }
    }

    @Override
    public void openLabelSettings(LabelList parent, List<LabelGroup> items) {
        // The result comes back to the presenter with request code 0 through onActivityResult.
        Intent intent = new Intent(getContext(), LabelSettingEditActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("label", parent);
        // items must be a List implementation that is Serializable, such as ArrayList, or this
        // cast throws a ClassCastException.
        bundle.putSerializable("labelmodels", (Serializable) items);

        intent.putExtras(bundle);

        startActivityForResult(intent, 0);
    }

    @Override
    public void setTagNormalStyle(TagGroup.Tag tag) {
        LabelLogic.setTagColors(tag, getColorValue(R.color.color_999999), getColorValue(R.color.white), getColorValue(R.color.color_bbbbbb));
    }

    @Override
    public void setTagSelectedStyle(TagGroup.Tag tag) {
        LabelLogic.setTagColors(tag, Color.WHITE, presenter.getFooterCount(), 0);
    }

    @Override
    public void setTagCheckedStyle(TagGroup.Tag tag) {
        // The checked colours are worked out by LabelLogic from the current context, not taken
        // from fixed resources as in the normal style.
        int colorValue = LabelLogic.getCheckedBackgroundColor(getContext());

        LabelLogic.setTagColors(tag, LabelLogic.getCheckedTextColor(getContext()), colorValue, 0);
    }

    private int getColorValue(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    @Override
    public void onClick(View v) {
        presenter.onViewClick(v);
    }

    /**
     * Visibility callbacks can arrive before initViews has created the presenter, hence the null
     * checks here and in onFragmentInvisible.
     */
    @Override
    protected void onFragmentVisible() {
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void onFragmentInvisible() {
        if (presenter != null) {
            presenter.pause();
        }
    }

    /**
     * insertItems, removeItems and changeItems take adapter positions. They let the presenter
     * report partial changes so unchanged rows are not rebound.
     */
    @Override
    public void insertItems(int index, int count) {
        adapter.notifyItemRangeInserted(index, count);
    }

    @Override
    public void removeItems(int index, int count) {
        adapter.notifyItemRangeRemoved(index, count);
    }

    @Override
    public void changeItems(int index, int count) {
        adapter.notifyItemRangeChanged(index, count);
    }

    @Override
    public <T extends View> T getView(int viewId) {
        // Looks the id up in this fragment's view, then in the whole activity.
        View view = contentView.findViewById(viewId);
        return (T) (view != null ? view : activity.findViewById(viewId));
    }

    /**
     * getView can fall back to the activity, so the toolbar found here may belong to the activity
     * rather than this fragment's layout.
     */
    @Override
    public void resetToolbar() {
        ((Toolbar) getView(R.id.common_toolbar)).collapseActionView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Any unknown type falls to the default presenter. With no arguments at all, presenter is left
     * null.
     */
    private void initPresenter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt("label_type", 0);
            switch (type) {
                case 1:
                    presenter = new LabelLikePresenter<>(this);
                    break;
                case 2:
                    presenter = new LabelSimplePresenter(this);
                    break;
                case 4:
                    presenter = new LabelReportPresenter(this);
                    break;
                default:
                    presenter = new LabelDefaultPresenter(this);
                    break;
            }
        }
    }

    public BaseTagPresenter getPresenter() {
        return presenter;
    }

    /**
     * Ids found neither in this fragment nor in the activity are skipped silently.
     */
    @Override
    public void setViewVisibility(int res, int visibility) {
        View v = getView(res);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Equality looks only at name, so two items with the same name but a different type, tag or
     * selection count as equal in contains, indexOf and remove. name starts as "" so equals works
     * on items whose name was never set.
     */
    public static class LabelItem implements Serializable {
        public Object tag;
        public int type;
        public String name = "";
        public boolean isSelected;

        @Override
        public boolean equals(Object o) {
            boolean result = true;

            if(this != o){
                if(o instanceof LabelItem){
                    LabelItem other = (LabelItem)o;
                    result = this.name.equals(other.name);
                }else{
                    result = false;
                }
            }

            return result;
        }
    }

    public static class LabelGroup implements Serializable {
        public List<LabelItem> labels;
        public String cName;
        public int type;

        /**
         * Whether the group offers the "+" tag (a label of type 2) to add labels.
         */
        public boolean isEditable() {
            // labels must be non-null, or this loop throws. An empty list returns false.
            for (LabelItem label : labels) {
                if (label.type == 2) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The names keep the order of labels; an empty list gives an empty array.
         */
        public String[] getLabelNames() {
            String[] texts = new String[labels.size()];

            int length = labels.size();
            for (int i = 0; i < length; ++i) {
                texts[i] = labels.get(i).name;
            }

            return texts;
        }
    }

    /**
     * The adapter holds no data of its own. Every count, view type and bind comes from the
     * presenter, so changes to presenter data only appear after one of the notify calls.
     */
    public class LabelAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((LabelViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void bindViewHolder(LabelViewHolder holder, int position) {
            presenter.onBindGroup(holder, position);
        }

        public LabelViewHolder createHolder(ViewGroup parent, int viewType) {
            // View types come from presenter.getLayoutId. -50 builds a footer holder (-2), -49 a
            // query input holder (-3), and any other value a tag row (-1). Layouts are inflated
            // without a parent, so their root XML layout params are not applied; the footer and
            // query holders set params in code.
            if (viewType == -50) {
                return new LabelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_label_foot_item, null), -2);
            }

            if (viewType == -49) {
                return new LabelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_label_query_input, null), -3);
            }

            return new LabelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_label_item, null), -1);
        }

        @Override
        public int getItemCount() {
            return presenter.getGroupCount();
        }

        @Override
        public int getItemViewType(int position) {
            return presenter.getLayoutId(position);
        }

        public class LabelViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView footerView;
            public TagGroup tagGroup;
            public int viewType;
            public TextView queryTitleView;
            public EditText queryInput;
            /**
             * Passed unchanged to presenter.onTagClicked along with the adapter position.
             */
            public int sortIndex;
            private View itemView;

            public LabelViewHolder(View itemView, int viewType) {
                super(itemView);

                this.viewType = viewType;
                this.itemView = itemView;
                // Only the views for this holder's kind are looked up; the fields for the other
                // kinds stay null.
                switch (viewType) {
                    case -1:
                        nameView = findView(R.id.tv_name);
                        tagGroup = findView(R.id.tg_labels);

                        tagGroup.setOnTagClickListener(tagClickListener);
                        tagGroup.setTagViewLongClickListener(tagLongClickListener);
                        break;

                    case -2:
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        footerView = findView(R.id.tv_label_foot);
                        footerView.setLayoutParams(params);
                        footerView.setOnClickListener(footerClickListener);
                        break;

                    case -3:
                        queryTitleView = findView(R.id.tv_query_title);
                        queryInput = findView(R.id.et_query_input);
                        // Limits query input to 8 characters.
                        queryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        findView(R.id.ll_input).setLayoutParams(layoutParams);
                        break;
                }
            }

            private <T extends View> T findView(int id) {
                return (T) itemView.findViewById(id);
            }

            /**
             * Field initializers run before the rest of the constructor body, so these listeners
             * already exist when the constructor registers them.
             */
            private View.OnClickListener footerClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onViewClick(v);
                }
            };

            private TagGroup.OnTagClickListener tagClickListener = new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(TagGroup.Tag tag, String text) {
                    // The position is NO_POSITION while the holder is detached or its item is
                    // pending removal; such clicks are dropped.
                    int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        presenter.onTagClicked(LabelViewHolder.this, tag, position, sortIndex);
                    }
                }
            };

            private TagGroup.OnTagLongClickListener tagLongClickListener = new TagGroup.OnTagLongClickListener() {
                @Override
                public boolean onTagLongClick(TagGroup.Tag tag) {
                    int position = getAdapterPosition();

                    // A long click on a row without a position returns true, so the event is
                    // consumed without reaching the presenter.
                    return position > RecyclerView.NO_POSITION ? presenter.onTagLongClicked(LabelViewHolder.this, tag, getAdapterPosition()) : true;
                }
            };
        }
    }
}
