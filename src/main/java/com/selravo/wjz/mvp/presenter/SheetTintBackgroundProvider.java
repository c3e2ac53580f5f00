/*
 * Builds the cover background drawable for one sheet cell when the tinted layout asks for it. A
 * sheet whose bg_color passes the hex check gets a stroked drawable in that color, using the
 * presenter's corner radius. Any other sheet gets a light stroke over white. The presenter
 * supplies the activity for resources and the radius, which its constructor sets.
 */
package com.selravo.wjz.mvp.presenter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.utils.StringUtils;

final class SheetTintBackgroundProvider implements TintBackgroundListener {
    private final UserSheetPresenter presenter;
    private final VUserSheet sheet;

    private SheetTintBackgroundProvider(UserSheetPresenter presenter,VUserSheet sheet) {
        this.presenter = presenter;
        this.sheet = sheet;
    }

    public static TintBackgroundListener create(UserSheetPresenter presenter, VUserSheet sheet){
        return new SheetTintBackgroundProvider(presenter,sheet);
    }

    @Override
    public Drawable getTintDrawable() {
        Drawable previewDrawable = null;
        // isHexColor picks the branch, so Color.parseColor only sees strings that this check
        // accepted.
        if (StringUtils.isHexColor(sheet.getBg_color())) {
            previewDrawable = ThemeColor.createStrokedDrawable(
                    ThemeColor.toColor(sheet.getBg_color()), 	android.graphics.Color.parseColor(sheet.getBg_color()), presenter.cornerRadius);
        } else {
            // This width is one dp, read on each call in pixels for the current screen; the hex
            // branch passes no width at all.
            int strokeSize = presenter.getMainActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);
            previewDrawable = ThemeColor.createStrokedDrawable(ContextCompat.getColor(presenter.getMainActivity(),
                    R.color.color_dddddd), ContextCompat.getColor(presenter.getMainActivity(),
                    R.color.white), strokeSize, presenter.cornerRadius);
        }
        return previewDrawable;
    }
}
