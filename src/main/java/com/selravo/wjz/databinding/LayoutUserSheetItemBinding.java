package com.selravo.wjz.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.BR;
import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.PresenterController;

/**
 * Hand-written stand-in for the binding the data-binding compiler makes from
 * layout_user_sheet_item: variable {@code sheet} (BR id 8) gives the name, the add entry's label,
 * and the mark on the current sheet.
 */
public class LayoutUserSheetItemBinding extends ModelBinding<VUserSheet> {
    public final TextView tvName;
    public final ImageView ivSelect;

    public LayoutUserSheetItemBinding(View root) {
        super(root, 0);
        tvName = root.findViewById(R.id.tv_name);
        ivSelect = root.findViewById(R.id.iv_select);
    }

    @Override
    protected int variableId() {
        return BR.sheet;
    }

    @Override
    protected Object[] observed(VUserSheet sheet) {
        return new Object[0];
    }

    @Override
    protected void bind(VUserSheet sheet) {
        boolean add = sheet.getType() == 1;
        tvName.setText(add ? tvName.getContext().getString(R.string.add_sheet) : sheet.getName());
        boolean current = !add && sheet.getId() == PresenterController.getInstance().getSheetId();
        ivSelect.setVisibility(current ? View.VISIBLE : View.GONE);
    }
}
