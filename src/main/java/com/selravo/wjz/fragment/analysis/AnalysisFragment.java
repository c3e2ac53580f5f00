package com.selravo.wjz.fragment.analysis;

import android.content.Intent;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;

/**
 * A tab of the statistics screen: a summary text over a chart, loaded each time the tab shows;
 * sharing hands the summary on as text.
 */
public abstract class AnalysisFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_analysis;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Loads each time the tab shows.
     */
    @Override
    protected void lazyLoad() {
        loadData();
    }

    protected void setSummary(CharSequence text) {
        ((TextView) contentView.findViewById(R.id.tv_summary)).setText(text);
    }

    @Override
    public void share() {
        String text = ((TextView) contentView.findViewById(R.id.tv_summary)).getText().toString();
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null));
    }
}
