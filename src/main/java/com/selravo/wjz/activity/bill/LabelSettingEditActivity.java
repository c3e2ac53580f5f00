/*
 * Edits one label's name and reports the outcome through setResult. The duplicate check applies
 * only to new labels and only against the groups the caller passed.
 */
package com.selravo.wjz.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.fragment.LabelListFragment.LabelGroup;
import com.selravo.wjz.fragment.LabelListFragment.LabelItem;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.utils.UserManager;

import java.util.List;

/**
 * Names a label. Extras: "label" (LabelList; one with a name is renamed, one without is new)
 * and "labelmodels" (the shown groups, may be absent). Result -1000 gives back "label" and
 * "isEdit"; a new name that one of the groups already holds gives -1001 with that label as
 * "label_name".
 */
public class LabelSettingEditActivity extends Base {

    @Override
    protected int getContentView() {
        return R.layout.activity_label_setting_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For a new label getName() is null, and setText(null) leaves the field empty.
        final LabelList label = (LabelList) getIntent().getSerializableExtra("label");
        final EditText nameView = (EditText) findViewById(R.id.et_label_name);
        nameView.setText(label.getName());
        findViewById(R.id.tv_label_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString().trim();
                // Empty or whitespace-only input does nothing, and the screen stays open.
                if (name.length() > 0) {
                    save(label, name);
                }
            }
        });
    }

    private void save(LabelList label, String name) {
        Intent data = new Intent();
        // Must be computed before setName below, since it depends on whether the label had a name
        // on arrival.
        boolean isEdit = label.getName() != null;
        List<LabelGroup> groups = (List<LabelGroup>) getIntent().getSerializableExtra("labelmodels");
        // The loop condition stops at once for a rename or when no groups were passed. Example:
        // adding "Food" when a group holds "Food" returns -1001 with that item and leaves the
        // label unchanged.
        for (int i = 0; !isEdit && groups != null && i < groups.size(); i++) {
            for (LabelItem item : groups.get(i).labels) {
                // An exact, case-sensitive match against the trimmed input.
                if (item.name.equals(name)) {
                    setResult(-1001, data.putExtra("label_name", item));
                    finish();
                    return;
                }
            }
        }
        if (!isEdit) {
            // Only a new label gets the current user's uid; a renamed label keeps its owner.
            label.setUid(UserManager.getInstance().getUid());
        }
        label.setName(name);
        data.putExtra("label", label);
        data.putExtra("isEdit", isEdit);
        setResult(-1000, data);
        finish();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int type) {
        style.setTitle(R.string.label_management);
    }
}
