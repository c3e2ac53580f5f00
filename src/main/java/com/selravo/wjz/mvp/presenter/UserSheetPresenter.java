/*
 * Drives the grid of account sheets on the main screen: it builds a three-column RecyclerView,
 * binds each VUserSheet cell, and turns clicks and long clicks into switch, add, merge, edit,
 * delete, backup and leave-shared-sheet actions. SheetModel holds the sheet list that the adapter
 * and view holders read, and onSheetChanged, onSheetsLoaded and removeLocalSheet keep the adapter
 * in step with it. Per-sheet work runs as SheetSyncTask jobs started with an operation code (1, 3,
 * 209, 210 or 211). onSyncResult dispatches on those same codes, so delete and exit run as chains
 * of request, reply and local change. selectedSheet, set by a long click, is what the menus,
 * dialogs and the delete and exit steps act on.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.BR;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.sheet.FuseUserSheetActivity;
import com.selravo.wjz.adapter.SheetAdapter;
import com.selravo.wjz.adapter.SheetAdapterCallback;
import com.selravo.wjz.adapter.SheetViewHolder;
import com.selravo.wjz.adapter.listener.SheetItemActionListener;
import com.selravo.wjz.api.callback.ApiCallback;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.task.SaveSheetTask;
import com.selravo.wjz.common.task.SheetSyncTask;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.cache.UserSheetShareCache;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.AccountLogic;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.SheetModel;
import com.selravo.wjz.mvp.view.SheetView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.CacheRefresher;
import com.selravo.wjz.utils.CryptoUtils;
import com.selravo.wjz.utils.DisplayOptionsProvider;
import com.selravo.wjz.utils.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the adapter's callback for creating and binding cells, and as a PresenterController
 * listener for sheet changes and sync replies.
 */
public class UserSheetPresenter extends BasePresenter<SheetView,SheetModel> implements SheetAdapterCallback,PresenterController.SessionListener,PresenterController.SheetListener,PresenterController.SyncResultListener{

    /**
     * Created on first use by getActionDialog and released in detach; onBackupResponse reports a
     * failed backup when it is still null.
     */
    private SheetActionDialog actionDialog;
    /**
     * The sheet from the last long click; it is cleared only when the dialog reports click 3 or
     * 209.
     */
    private VUserSheet selectedSheet;
    /**
     * Cell size in pixels, computed in initRecyclerView and applied to each new cell in
     * onCreateViewHolder.
     */
    private float itemWidth;
    private float itemHeight;
    @Override
    protected Base getBaseActivity() {
        return getMainActivity();
    }
    /**
     * The model is set here, before attach, because initRecyclerView hands the model's sheet list
     * to the adapter; cornerRadius is read by SheetTintBackgroundProvider for every cover.
     */
    public UserSheetPresenter(SheetView sheetView){
        super(sheetView);
        setModel(new SheetModel());
        cornerRadius = getMainActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
    }
    @Override
    public void attach() {
        // A new adapter is built on every attach. When isActive() is false the sheets are loaded
        // here; onStart loads them in either case.
        super.attach();
        initRecyclerView();
        if(!isActive()){
            loadSheets();
        }
    }

    @Override
    public void detach() {
        super.detach();
        // Only a dialog that getActionDialog has created needs releasing.
        if(actionDialog != null) {
            actionDialog.release();
        }
    }

    @Override
    public void onStart() {
        loadSheets();
    }

    @Override
    public void onStop() {

    }

    /**
     * Updates the adapter for a sheet change; the reason picks the work. Reasons 0 and 6 refresh
     * marker cells, 1 refreshes around an added or updated sheet, 2 and 4 only apply the change, 3
     * removes the sheet and 5 updates it in place. Any other reason does nothing.
     */
    @Override
    public void onSheetChanged(UserSheetDb sheet, int reason) {
        switch (reason){
            // Reason 0 has no break, so it falls into reason 6. It hides the loading view first,
            // then refreshes the add entry, the current sheet and the one current before.
            case 0:
                getMainActivity().hideLoadingView(true);
            case 6:
                // Each lookup may return -1 when that entry is absent, and such an entry is
                // skipped.
                int lastIndex = getModel().findLastIndex();
                int addIndex = getModel().findAddIndex();
                if(addIndex > -1){
                    sheetAdapter.updateItem(addIndex);
                }
                int sIndex = getModel().findCurrentIndex();
                if(sIndex > -1){
                    sheetAdapter.updateItem(sIndex);
                }
                if(lastIndex > -1){
                    sheetAdapter.updateItem(lastIndex);
                }
                break;
            // The add entry is refreshed before the change is applied. The current index and the
            // one current before are looked up only after the change, because an insert can shift
            // positions.
            case 1:
                addIndex = getModel().findAddIndex();
                if(addIndex > -1){
                    sheetAdapter.updateItem(addIndex);
                }
                notifyAdapterChange(getModel().resolveChangeType(sheet));
                lastIndex = getModel().findLastIndex();
                if(lastIndex > -1){
                    sheetAdapter.updateItem(lastIndex);
                }
                sIndex = getModel().findCurrentIndex();
                if(sIndex > -1){
                    sheetAdapter.updateItem(sIndex);
                }
                break;
            // For reasons 2 and 4 the model decides whether the sheet was updated or added, and
            // only that position is notified.
            case 2:
            case 4:
                notifyAdapterChange(getModel().resolveChangeType(sheet));
                break;
            case 3:
                removeLocalSheet(sheet);
                break;
            case 5:
                // The model replaces the matching entry and returns its position, or a negative
                // value when the sheet is not in the list.
                int updatedIndex = getModel().updateSheet(sheet);
                if(updatedIndex > -1){
                    sheetAdapter.updateItem(updatedIndex);
                }
                break;
        }
    }

    // 根据修改原因,刷新适配器
    private void notifyAdapterChange(int changeType){
        // Positions are counted from the end of the list as it is when this runs. With 4 entries,
        // type 0 refreshes position 3, type 1 inserts at 2 (just before the last entry) and type 2
        // inserts at 3. Other types change nothing.
        int size = getModel().getSheets().size();
        switch (changeType){
            case 0:
                sheetAdapter.updateItem(size - 1);
                break;
            case 1:
                sheetAdapter.insertItem(size - 2);
                break;
            case 2:
                sheetAdapter.insertItem(size - 1);
                break;
        }
    }

    // DB加载线程回调，加载后的数据在这里集中处理
    @Override
    public void onSheetsLoaded(List<UserSheetDb> result,int flag) {
        switch (flag){
            // Flag 3 appends the loaded sheets and redraws the whole list, but only when the model
            // reports a positive count. Flags other than 3 and 5 are ignored.
            case 3:
                int size = getModel().addSheets(result);
                if(size > 0) {
                    getModel().findCurrentIndex();
                    sheetAdapter.refresh();
                }
                break;
            // For flag 5, each sheet the model finds is refreshed in place, with one adapter
            // update per sheet.
            case 5:
                List<UserSheetDb> sheets = result; //更新后的user_sheet
                for(UserSheetDb sheet : sheets){
                    int updatedIndex = getModel().updateSheet(sheet);
                    if(updatedIndex > -1){
                        sheetAdapter.updateItem(updatedIndex);
                    }
                }
                break;
        }

    }

    // 绑定数据并处理事件
    @Override
    public void onBindViewHolder(SheetViewHolder holder,int position){
        VUserSheet sheet = getModel().getSheets().get(position);
        // executePendingBindings applies the sheet to the layout at once rather than on the next
        // frame, so the bound views are current before the cover and icons below are set.
        holder.getBinding().setVariable(BR.sheet,sheet);
        holder.getBinding().executePendingBindings();

        ImageView img = (ImageView) holder.findView(R.id.iv_cover);
        TintRelativeLayout layoutCover = (TintRelativeLayout) holder.findView(R.id.rl_cover);
        // The provider builds this sheet's cover background when the layout asks for it; the tint
        // background is then set from the layout's own drawable.
        layoutCover.setTintBackgroundListener(SheetTintBackgroundProvider.create(this, sheet));
        layoutCover.setTintBackground(layoutCover.getDrawable());

        int textColor;
        // The match is exact and case-sensitive, so the same color written in upper case takes the
        // other branch.
        if("#ff5a5b".equals(sheet.getBg_color())){
            textColor = ContextCompat.getColor(getMainActivity(), R.color.color_fcff00);
        }else {
            textColor = ContextCompat.getColor(getMainActivity(),R.color.color_f03b31);
        }

        ImageView ivSelect = (ImageView) holder.findView(R.id.iv_select);
        // The select icon's current drawable is recolored with the color chosen above.
        ivSelect.setImageDrawable(DisplayOptionsProvider.tintDrawable(ivSelect.getDrawable(), textColor));

        // Type 1 shows a fixed selector image; every other type loads its cover from the URL built
        // out of bg_image.
        if(sheet.getType() == 1){
            img.setImageResource(R.drawable.selector_add_sheet);
        }else{
            // Clearing the bitmap first keeps a reused cell from showing the previous sheet's
            // cover while the new one loads.
            img.setImageBitmap(null);
            String url = CryptoUtils.getInstance().buildImageUrl(1, sheet.getBg_image());
            ImageLoader.getInstance().displayImage(url,img,DisplayOptionsProvider.getOptions());
        }

    }

    // 设置 RecyclerView 的 item 样式
    @Override
    public SheetViewHolder onCreateViewHolder(ViewGroup parent,int i){
        View v = LayoutInflater.from(getMainActivity()).inflate(R.layout.layout_user_sheet_item, parent, false);
        // The size from initRecyclerView overrides the layout's own size, and the floats are
        // truncated, so a height of 408.75 becomes 408.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = (int)itemWidth;
        params.height = (int)itemHeight;
        v.setLayoutParams(params);
        // Each holder is given the model's sheet list and the shared itemActionListener.
        return new SheetViewHolder<>(v,DataBindingUtil.bind(v),getModel().getSheets(),itemActionListener);
    }

    /**
     * The SheetView passed to the constructor is taken to be a MainViewActivity; any other view
     * fails this cast.
     */
    protected MainViewActivity getMainActivity(){
        return (MainViewActivity)getView();
    }

    /**
     * Null until attach calls initRecyclerView; every adapter call in this class relies on attach
     * having run.
     */
    SheetAdapter<VUserSheet> sheetAdapter;

    private void loadSheets() {
        // The model is given SheetSyncCallback, which forwards the result to onInitDataFinished.
        getModel().initDataFinish(SheetSyncCallback.create(this),0);
    }

    /**
     * Counts the current user's sheet rows in UserSheetDao; onInitDataFinished shows a blocking
     * loading view when this is zero or less.
     */
    final long getPendingSyncCount() {
        return UserSheetDao.getInstance().countByUid(UserManager.getInstance().getUid());
    }

    //  初始化 RecylerView 视图
    private void initRecyclerView(){
        sheetAdapter = new SheetAdapter<>(getModel().getSheets(), this);
        // Three columns, so each cell's width comes from a third of the list's width.
        GridLayoutManager layoutManager = new GridLayoutManager(getMainActivity(),3);
        RecyclerView recyclerView = (RecyclerView)getView().getView(R.id.rlv_sheets);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(sheetAdapter);
        float margin = getMainActivity().getResources().getDimension(R.dimen.five_point_five_dp);
        // For a 1080-pixel list and a 16.5-pixel margin, each column is 360, the cell is 360 - 33
        // = 327 wide and 327 / 0.8 = 408.75 high, which gives a 4:5 cell.
        int minColWidth = recyclerView.getWidth() / 3;
                itemWidth = minColWidth - 2 * margin;
        itemHeight = itemWidth /0.8f;
    }

    // 本地记账本删除后刷新列表
    private void removeLocalSheet(UserSheetDb sheet){
        CacheRefresher.getInstance().markDirty(sheet.getId()); //标记缓存为脏
        CacheRefresher.getInstance().refresh();

        // The model returns the removed entry's position, or -1 when the sheet was not listed;
        // only a found entry changes the adapter.
        int size = getModel().removeSheet(sheet);
        if(size > -1) {
            sheetAdapter.removeItem(size);

            long localSheetId = PresenterController.getInstance().getSheetId();
            // If the removed sheet was the current one and more than one entry remains,
            // SaveSheetTask switches to the first entry with flag 3 and the loading view stays up.
            // Otherwise the loading view is closed here.
            if(getModel().getSheets().size() > 1 && sheet.getId() == localSheetId){
                ActivityNavigator.startTask(getMainActivity(),new SaveSheetTask(getModel().getSheets().get(0),3));
            }else {
                getMainActivity().hideLoadingView(true);
            }

            // If the user still has sheet rows, the model gives a position to insert at. With none
            // left, the saved sheet id is reset to 0 and AddSheetActivity opens with is_can_back
            // false.
            if(UserSheetDao.getInstance().countByUid(UserManager.getInstance().getUid()) > 0){
                int updateIndex = getModel().findUpdatedIndex();
                if(updateIndex > -1){
                    sheetAdapter.insertItem(updateIndex);
                }
            }else {
                PresenterController.getInstance().saveSheetId(0L);
                startAddSheetActivity(false);
            }
        }else {
            getMainActivity().hideLoadingView(true);
        }
    }

    // 记账本数据加载完成后开始同步
    static void onInitDataFinished(UserSheetPresenter presenter, Object result) {
        // The list is redrawn first, and both branches start the same SheetSyncTask(0).
        presenter.sheetAdapter.refresh();
        if(presenter.isActive()) {
            presenter.getView().startRefreshAnimation();
            // The row count is read before the sync starts; when the user has no local sheet rows,
            // a loading view with a syncing message is shown as well.
            long count = presenter.getPendingSyncCount();
            ActivityNavigator.startTask(presenter.getMainActivity(), new SheetSyncTask(0));
            if (count <= 0) {
                presenter.getMainActivity().showLoadingView(false, "正在同步数据");
            }
        }else {
            ActivityNavigator.startTask(presenter.getMainActivity(), new SheetSyncTask(0));
        }
    }

    /**
     * Deletes selectedSheet's local row and announces change reason 3 with a UserSheetDb copy;
     * onSheetChanged handles that reason with removeLocalSheet. It then reloads AccountLogic and
     * starts SheetSyncTask with method as the operation. 210 comes from SheetDeleteCallback and
     * 211 from the other delete paths, and both replies end in onBackupOrDeleteResponse. It does
     * nothing when no sheet is selected and leaves the selection in place.
     */
    final void onDeleteConfirmed(int method) {
        if(selectedSheet != null){
            long sheetId = selectedSheet.getId();
            UserSheetDao.getInstance().deleteUserSheet(sheetId);

            UserSheetDb sheet = new UserSheetDb().assignment(selectedSheet);

            PresenterController.getInstance().notifySheetChanged(sheet, 3);
            AccountLogic.getInstance().reload();

            requestSheetOperation(sheetId,method);
        }
    }

    /**
     * Runs after the sync for operation 1 succeeds and asks the server to remove the selected
     * shared sheet. On status "0000" the local rows are deleted and the change is announced. Any
     * other status shows the server message and closes the loading view.
     */
    private void exitUniteSheet(){
        if(selectedSheet != null){
            final VUserSheet exiting = selectedSheet;
            ApiRequests.deleteUserSheet(exiting.getId(), new ApiCallback() {
                @Override
                public void finish(Object result) {
                    handleSyncResponse((RespBase) result);
                }

                @SuppressLint("StaticFieldLeak")
                public void handleSyncResponse(RespBase result){
                    if("0000".equals(result.getStatus())){
                        // The local delete runs on a worker thread, and onPostExecute then does
                        // the UI work on the main thread.
                        new AsyncTask<RespBase, Void, RespBase>(){
                            @Override
                            protected RespBase doInBackground(RespBase... params) {
                                return deleteLocalSheet(params);
                            }

                            @Override
                            protected void onPostExecute(RespBase resp) {
                                onDeleteSuccess(resp);
                            }

                            protected RespBase deleteLocalSheet(RespBase... params){
                                // The sheet is the one selected when the request was made, not
                                // whatever is selected when this runs on the worker thread.
                                UserSheetDao.getInstance().deleteByUserSheetId(exiting.getId());
                                return params[0];
                            }

                            protected void onDeleteSuccess(RespBase resp){
                                // Event 48 is also what handleItemClick posts before switching
                                // sheets; reason 3 then removes the sheet from the list.
                                EventBus.getDefault().post(new EventMessage(48));
                                UserSheetDb sheet = new UserSheetDb().assignment(exiting);
                                PresenterController.getInstance().notifySheetChanged(sheet, 3);
                                getMainActivity().showToast(resp.getMessage());
                            }
                        }.execute(result);
                    }else {
                        getMainActivity().showToast(result.getMessage());
                        getMainActivity().hideLoadingView(true);
                    }
                }
            },getMainActivity().hashCode());
        }
    }

    private void startAddSheetActivity(boolean isCanBack) {
        Intent intent = new Intent(getMainActivity(), AddSheetActivity.class);
        intent.putExtra("is_can_back",isCanBack);
        getMainActivity().startActivity(intent);
    }

    /**
     * Created lazily with SheetDeleteCallback as its callback and dialogListener for its buttons;
     * performSheetAction sets the sheet id and mode 3 before showing it.
     */
    final SheetActionDialog getActionDialog(){
        if(actionDialog == null) {
            actionDialog = new SheetActionDialog(getView(),SheetDeleteCallback.create(this),dialogListener);
        }
        return actionDialog;
    }

    /**
     * Backup and delete each start a SheetSyncTask for the selected sheet, with operation 3 and
     * 209, whose replies reach onBackupResponse and onDeleteResponse.
     */
    private SheetActionDialog.SheetActionDialogListener dialogListener = new SheetActionDialog.SheetActionDialogListener() {
        @Override
        public void onDialogClick(DialogInterface dialog, int which) {
            // Only these two click values clear the selection; every other click leaves
            // selectedSheet set.
            if(which == 3 || which == 209){
                selectedSheet = null;
            }
        }

        @Override
        public void onBackup() {
            if(selectedSheet != null){
                getMainActivity().showLoadingView(false,getMainActivity().getString(R.string.please_wait_for_backuping));
                List<Long> params = new ArrayList<Long>();
                params.add(selectedSheet.getId());
                ActivityNavigator.startTask(getMainActivity(),new SheetSyncTask(2,params,3));
            }
        }

        @Override
        public void onDelete() {
            if(selectedSheet != null){
                getMainActivity().showLoadingView(false,"正在删除账本，请稍后...");
                List<Long> params = new ArrayList<Long>();
                params.add(selectedSheet.getId());
                ActivityNavigator.startTask(getMainActivity(),new SheetSyncTask(2,params,209));
            }
        }
    };

    private SheetItemActionListener<VUserSheet> itemActionListener = new SheetItemActionListener<VUserSheet>(){

        @Override
        public void onItemClick(ViewGroup parent, View itemView, VUserSheet item, int position) {
            handleItemClick(parent,itemView,item,position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View itemView, VUserSheet item, int position) {
            return handleItemLongClick(parent,itemView,item,position);
        }

        public boolean handleItemLongClick(ViewGroup parent,View item,VUserSheet sheet,int position){
            // Long clicks on types 1 and 2 are consumed without a menu. The sheet's owner gets the
            // menu with tag 6. For a sheet owned by another uid, the menu with tag 5 opens unless
            // a sheet switch is running. These tags are the actions handleItemAction routes on.
            if(sheet.getType() == 1 || sheet.getType() == 2){
                return true;
            }
            if(sheet.getUid() == UserManager.getInstance().getUid()) {
                selectedSheet = sheet;
                String[] items = getMainActivity().getResources().getStringArray(R.array.merge_edit_and_delete);
                getView().showItemsDialog(getMainActivity().getString(R.string.label_please_choose), items, 6);
            }else {
                if(isSwitching()) {
                    getMainActivity().showToast(getMainActivity().getString(R.string.please_wait_for_sync));
                }else{
                    selectedSheet = sheet;
                    String[] items = getMainActivity().getResources().getStringArray(R.array.merge_and_unbind);
                    getView().showItemsDialog(getMainActivity().getString(R.string.label_please_choose), items, 5);
                }
            }
            // Returning true marks the long click as handled in every case.
            return true;
        }

        public void handleItemClick(ViewGroup parent,View item,VUserSheet sheet,int position){
            // Type 1 opens AddSheetActivity only while active and otherwise posts event 44; type 2
            // always opens it.
            if(sheet.getType() == 1){
                if(isActive()){
                    startAddSheetActivity(true);
                }else {
                    EventBus.getDefault().post(new EventMessage(44));
                }
            }else if(sheet.getType() == 2){
                startAddSheetActivity(true);
            }else{
                if(getSheetId() != sheet.getId()){ //点击的记账本
                    if(isSwitching()){
                        getMainActivity().showToast(getMainActivity().getString(R.string.please_wait_for_sync));
                    }else {
                        // Switching locks further operations in the view, posts event 48, shows a
                        // loading view and saves the clicked sheet with SaveSheetTask flag 0;
                        // clicking the current sheet does nothing.
                        getView().setForbiddenOpEvent(true);
                        EventBus.getDefault().post(new EventMessage(48));
                        getMainActivity().showLoadingView(false, getMainActivity().getString(R.string.changing_user_sheet));
                        ActivityNavigator.startTask(getMainActivity(), new SaveSheetTask(sheet,0));
                    }
                }
            }
        }
    };

    /**
     * Receives a menu choice, with position as the chosen item. Action 5 is the shared-sheet menu:
     * item 0 only shows a toast, and any other item asks for confirmation with tag 1, which
     * onExitConfirmed handles. Action 6 passes the item to performSheetAction. Both need a
     * selected sheet.
     */
    public void handleItemAction(int position,int action) {
        switch (action){
            case 5:
                if(selectedSheet != null){
                    if(position == 0){
                        getMainActivity().showToast(getMainActivity().getString(R.string.you_can_merge_that_the_sheet_is_yours));
                    }else {
                        getView().showDialog(R.string.unbind_prompt, getMainActivity().getString(R.string.remove_prompt), R.string.cancel, R.string.remove, 1);
                    }
                }
                break;
            case 6:
                performSheetAction(position);
                break;
        }
    }

    //执行操作
    private void performSheetAction(int action){
        if(selectedSheet != null) {
            switch (action) {
                case 0:
                    //合并账本
                    Intent intent = new Intent(getMainActivity(), FuseUserSheetActivity.class);
                    // The merge screen gets the VUserSheet itself, while edit gets a UserSheetDb
                    // copy.
                    intent.putExtra("user_sheet", selectedSheet);
                    getMainActivity().startActivity(intent);
                    break;
                case 1:
                    //编辑
                    UserSheetDb userSheet = new UserSheetDb().assignment(selectedSheet);
                    intent = new Intent(getMainActivity(),EditSheetActivity.class);
                    intent.putExtra("user_sheet",userSheet);
                    getMainActivity().startActivity(intent);
                    break;
                case 2:
                    //删除
                    if(isActive()){
                        // While active, a sheet with more than one pending share entry cannot be
                        // deleted, and a toast explains that all members must leave it first.
                        long countExist = UserSheetShareCache.getInstance().countPendingByUserSheetId(selectedSheet.getId());
                        if(countExist > 1){
                            getMainActivity().showToast(getMainActivity().getString(R.string.unite_sheet_can_be_delete_when_all_member_exit_it));
                            return;
                        }
                    } else {
                        // When not active, the share, switch and bill checks are all skipped and
                        // the sheet is deleted at once with operation 211.
                        onDeleteConfirmed(211);
                        return;
                    }
                    if(isSwitching()){
                        getMainActivity().showToast(getMainActivity().getString(R.string.please_wait_for_sync));
                    } else {
                        long count = UserBillDbHelper.getInstance().countByUserSheetId(selectedSheet.getId());
                        // A sheet that has bills opens the action dialog in mode 3, whose backup
                        // and delete buttons continue through dialogListener; a sheet with no
                        // bills is deleted at once.
                        if (count > 0) {
                            getActionDialog().setSheetId(selectedSheet.getId());
                            getActionDialog().setMode(3);
                            getActionDialog().show();
                        } else {
                            onDeleteConfirmed(211);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns null when the list holds one entry or none, and also when the layout manager has no
     * view at that position, for example one scrolled off screen.
     */
    View findItemView(int position) {
        return getModel().getSheets().size() > 1 ? ((RecyclerView)getView().getView(R.id.rlv_sheets)).getLayoutManager().findViewByPosition(position) : null;
    };

    /**
     * Only the positive button of the tag 1 dialog acts: it starts the sync for operation 1, whose
     * reply goes to onExitUniteResponse and then to exitUniteSheet.
     */
    public void onExitConfirmed(int action,int tag){
        switch (tag){
            case 1:
                if(action == DialogInterface.BUTTON_POSITIVE){
                    if(selectedSheet != null){
                        List<Long> params = new ArrayList<Long>();
                        params.add(selectedSheet.getId());
                        getMainActivity().showLoadingView(false,getMainActivity().getString(R.string.exiting_unite_recording_and_do_not_shut_application));
                        ActivityNavigator.startTask(getMainActivity(),new SheetSyncTask(2, params,1));
                    }
                }
                break;
        }
    }

    /**
     * SheetSyncTask marks its reply with the operation it ran for; each goes to its handler. A
     * plain sync only closes the loading view.
     */
    @Override
    public void onSyncResult(RespTBase<RespSyncData> resp, int localSum, int remoteSum) {
        int op = resp.getData().getOp();
        switch (op){
            case 1:
                onExitUniteResponse(resp);
                break;
            case 3:
                onBackupResponse(resp);
                break;
            case 209:
                onDeleteResponse(resp);
                break;
            case 210:
            case 211:
                onBackupOrDeleteResponse(op, resp);
                break;
            default:
                getMainActivity().hideLoadingView(true);
        }
    }

    /**
     * A failed or missing reply logs an error and closes the loading view; only success goes on to
     * the server request.
     */
    void onExitUniteResponse(RespTBase<RespSyncData> resp){
        if(resp != null && "0000".equals(resp.getStatus())){
            exitUniteSheet();
        }else {
            AppLog.logError(className, "退出联手记时，同步失败");
            getMainActivity().hideLoadingView(true);
            getMainActivity().showToast("退出联手记失败");
        }
    }

    /**
     * On success the dialog continues with its backup, and a dialog that was never created is
     * reported as a failed backup.
     */
    void onBackupResponse(RespTBase<RespSyncData> resp) {
        if(resp != null && "0000".equals(resp.getStatus())) {
            if(actionDialog != null){
                actionDialog.startBackup();
            }else {
                getMainActivity().hideLoadingView(true);
                getMainActivity().showToast(getMainActivity().getString(R.string.backup_user_sheet_fail));
            }
        }else {
            getMainActivity().hideLoadingView(true);
            getMainActivity().showToast(getMainActivity().getString(R.string.backup_user_sheet_fail));
        }
    }

    /**
     * On success the dialog closes and the sheet is deleted locally, which starts the follow-up
     * sync with operation 211.
     */
    void onDeleteResponse(RespTBase<RespSyncData> resp) {
        if("0000".equals(resp.getStatus())){
            getActionDialog().hide();
            onDeleteConfirmed(211);
        }else {
            getMainActivity().hideLoadingView(true);
            getMainActivity().showToast("删除账本失败");
        }
    }

    /**
     * Handles the last reply of a delete chain: 210 is the code SheetDeleteCallback passes to
     * onDeleteConfirmed, and 211 the one the other paths pass. Both close the loading view, and
     * only a failure adds a toast.
     */
    void onBackupOrDeleteResponse(int action, RespTBase<RespSyncData> resp) {
        if(action == 210){
            if("0000".equals(resp.getStatus())){
                //备份账本成功
                getMainActivity().hideLoadingView(true);
            }else {
                //备份账本失败
                getMainActivity().hideLoadingView(true);
                getMainActivity().showToast("备份账本失败");
            }
        }else if(action == 211){
            if("0000".equals(resp.getStatus())){
                //删除账本成功
                getMainActivity().hideLoadingView(true);
            }else {
                //删除账本失败
                getMainActivity().hideLoadingView(true);
                getMainActivity().showToast("删除账本失败");
            }
        }
    }

    void setSheetIds(long sheetId,long currentSheetId) {
        getModel().setSheetIds(sheetId,currentSheetId);
    }

    /**
     * Redraws only when the model has at least one sheet; an empty list leaves the adapter
     * unchanged.
     */
    void refreshSheetList() {
        if(getModel().getSheetCount() > 0){
            sheetAdapter.refresh();
        }
    }

    /**
     * Builds the same one-id request as the dialog and menu paths, with first argument 2;
     * operation becomes the code that onSyncResult later dispatches on.
     */
    private void requestSheetOperation(long userSheetId,int operation){
        List<Long> params = new ArrayList<Long>();
        params.add(userSheetId);
        ActivityNavigator.startTask(getMainActivity(),new SheetSyncTask(2, params,operation));
    }

    /**
     * Four dp in pixels, set in the constructor and read by SheetTintBackgroundProvider when it
     * builds each cover.
     */
    int cornerRadius; //记账本封面圆角

}
