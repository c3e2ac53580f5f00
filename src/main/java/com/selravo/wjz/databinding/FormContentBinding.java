/*
 * Binds the bill form's model to its member, category, pay-channel and reminder rows, and routes
 * their clicks to a FormPresenter. setModel registers the six observables through the base class.
 * onModelSet adds a watcher that copies typed member text back into the model, and bind writes the
 * texts and visibilities on the next rebind. setPresenter and setModel do not depend on each other
 * and may be called in either order.
 */
package com.selravo.wjz.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.BR;
import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.FormPresenter;
import com.selravo.wjz.mvp.query.SheetFormModel;

/**
 * Binding of layout_form_content (the form part, rl_content, of the bill layouts): the member
 * (typed both ways), the category, the pay channel and the reminder rows, with their clicks going
 * to the presenter.
 */
public class FormContentBinding extends ModelBinding<SheetFormModel> {

    public final TextView chooseMember;
    public final EditText member;
    public final TextView catelogName;
    public final View payChannel;
    public final View remind;

    public FormContentBinding(View root) {
        // Six registration slots, one for each entry of observed(). The base class registers field
        // i in slot i, so this count and the array length must stay equal.
        super(root, 6);
        chooseMember = (TextView) root.findViewById(R.id.tv_choose_member);
        member = (EditText) root.findViewById(R.id.tv_member);
        catelogName = (TextView) root.findViewById(R.id.tv_form_catelog);
        payChannel = root.findViewById(R.id.et_source);
        remind = root.findViewById(R.id.tv_set_remind);
    }

    public void setPresenter(final FormPresenter presenter) {
        chooseMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onChooseMember();
            }
        });
        catelogName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onShowPanel();
            }
        });
        remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openNoticeAddPage();
            }
        });
    }

    public void setModel(SheetFormModel model) {
        setVariable(BR.model, model);
    }

    @Override
    protected Object[] observed(SheetFormModel model) {
        return new Object[]{model.chooseMember, model.user_member, model.catelogName, model.isMemberVisible,
                model.isPayChannelVisible, model.isRemindVisible};
    }

    @Override
    protected void onModelSet(final SheetFormModel model) {
        // Typing flows back into the model: each edit sets user_member, and that change marks the
        // binding dirty and schedules bind().
        member.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                model.user_member.set(s.toString());
            }
        });
    }

    @Override
    protected void bind(SheetFormModel model) {
        chooseMember.setText(model.chooseMember.get());
        // Skips setText when the field already holds the model's text. Otherwise a value that came
        // from typing would be written back over itself, which resets the cursor and fires the
        // watcher again.
        if (!TextUtils.equals(member.getText(), model.user_member.get())) {
            member.setText(model.user_member.get());
        }
        catelogName.setText(model.catelogName.get());
        // Shows or hides the whole row that holds the choose-member text, not just the text
        // itself.
        show((View) chooseMember.getParent(), model.isMemberVisible.get());
        show(payChannel, model.isPayChannelVisible.get());
        show(remind, model.isRemindVisible.get());
    }
}
