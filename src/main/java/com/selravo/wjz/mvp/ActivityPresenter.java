/*
 * Presenter whose view may be either an activity host or a fragment; getBaseActivity picks the
 * Base activity to match.
 */
package com.selravo.wjz.mvp;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.mvp.view.ActivityHost;

public class ActivityPresenter<T extends HostView, U extends PresenterModel> extends BasePresenter<T,U> {

    public ActivityPresenter(T view) {
        super(view);
    }


    /**
     * An ActivityHost view is cast directly. Any other view is cast to BaseFragment and its host
     * activity is used, so a view that is neither throws ClassCastException.
     */
    @Override
    protected Base getBaseActivity() {
        if(getView() instanceof ActivityHost){
            return (Base) super.getBaseActivity();
        }else{
            return (Base) ((BaseFragment)getView()).getActivity();
        }
    }

}
