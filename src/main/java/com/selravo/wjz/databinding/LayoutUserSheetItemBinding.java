package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.PresenterController;

/**
 * Hand-written stand-in for the binding the data-binding compiler makes from
 * layout_user_sheet_item: variable {@code sheet} (BR id 8) gives the name, the add entry's label,
 * and the mark on the current sheet.
 */
public class LayoutUserSheetItemBinding extends ViewDataBinding {
    public final TextView tvName;
    public final ImageView ivSelect;
    private VUserSheet sheet;
    private boolean dirty = true;

    public LayoutUserSheetItemBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvName = root.findViewById(R.id.tv_name);
        ivSelect = root.findViewById(R.id.iv_select);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 8) {
            return false;
        }
        sheet = (VUserSheet) value;
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        if (sheet == null) {
            return;
        }
        boolean add = sheet.getType() == 1;
        tvName.setText(add ? tvName.getContext().getString(R.string.add_sheet) : sheet.getName());
        boolean current = !add && sheet.getId() == PresenterController.getInstance().getSheetId();
        ivSelect.setVisibility(current ? View.VISIBLE : View.GONE);
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
