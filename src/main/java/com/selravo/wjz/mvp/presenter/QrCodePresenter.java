/*
 * Drives the share-by-QR-code screen: the constructor inflates the layout through data binding and
 * binds this presenter and a new QrCodeModel to it. refresh fetches a QR bitmap for the current
 * sheet id, sized from the image view's width, and sets it as that view's background. Inviting by
 * account runs submitAccount, then inviteIfValid, then sendInvite; a successful reply posts an
 * event and closes the screen, while showOtherInvite flips the model's two visibility flags.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.other.ShareQRCodeActivity;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.listener.BitmapCallback;
import com.selravo.wjz.databinding.ShareQrBinding;
import com.selravo.wjz.model.api.response.RespBillShareInvite;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.view.QrCodeView;
import com.selravo.wjz.mvp.query.QrCodeModel;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.utils.QrCodeApi;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.ViewUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class QrCodePresenter  extends BasePresenter<QrCodeView, QrCodeModel> {

    /**
     * The presenter only works when its view is a ShareQRCodeActivity; any other view makes this
     * cast throw ClassCastException.
     */
    protected ShareQRCodeActivity getActivity(){
        return (ShareQRCodeActivity)getView();
    }


    @Override
    protected Base getBaseActivity() {
        return getActivity();
    }

    public QrCodePresenter(QrCodeView view) {
        super(view);
        QrCodeModel model = new QrCodeModel();
        // The model is set before binding so that getModel() below hands the binding this same
        // instance.
        setModel(model);
        ShareQrBinding binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_qrcord_layout);
        binding.setPresenter(this);
        binding.setModel(getModel());
    }


    public void refresh(){
        loadQrCode();
    }

    private void loadQrCode(){
        final ImageView qrImage = (ImageView)getView().getView(R.id.iv_qrcode);
        HashMap map = new HashMap<>();
        map.put("user_sheet_id",getSheetId()+"");
        // The width is read when this runs, and Android reports 0 for a view that has not been
        // laid out yet.
        QrCodeApi.fetchQrCode(qrImage.getWidth(), map, new BitmapCallback<Bitmap>() {
            @Override
            public void finish(Bitmap result) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getActivity().getResources(), result);
                ViewUtils.setBackground(qrImage,bitmapDrawable);
            }
        });
    }


    public void showOtherInvite(){
        getModel().isCanNotScanVisible.set(false);
        getModel().isOtherInviteVisible.set(true);
    }

    public void submitAccount(){
        final TintClearEditText accountText = (TintClearEditText)getView().getView(R.id.et_account);
        inviteIfValid(accountText.getText().toString());
    }

    /**
     * An account that fails StringUtils.isValidAccount is dropped silently, with no request and no
     * message.
     */
    public void inviteIfValid(String account){
        if(StringUtils.isValidAccount(account)){
            sendInvite(account);
        }
    }

    public void sendInvite(String account){
        ApiRequests.inviteAccount(account, getSheetId(), new ApiCallback<RespBillShareInvite>() {
            @Override
            public void finish(RespBillShareInvite result) {
                onInviteResult(result);
            }


            public void onInviteResult(RespBillShareInvite respBillShareInvite) {
                // The server message is shown for every reply; only status 0000 also posts event
                // code 34 with no payload and finishes the activity, while any other status leaves
                // the screen open.
                getActivity().showToast(respBillShareInvite.getMessage());
                if ("0000".equalsIgnoreCase(respBillShareInvite.getStatus())) {
                    EventBus.getDefault().post(new EventMessage(34, null));
                    getActivity().finish();
                }
            }
        }, getView().hashCode());
    }


}
