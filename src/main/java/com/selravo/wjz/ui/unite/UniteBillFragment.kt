/*
 * Shows combined bills in an expandable list, with a year/month toggle above it, and sends every
 * user action to a presenter that pushes results back through showUniteBills. Listeners are wired
 * once in onActivityCreated, after the view exists. Becoming visible refreshes the presenter and
 * becoming invisible pauses it. The resumed flag is shared with the event handler, so a type-315
 * event reloads at once but refreshes only while the fragment is on screen.
 */
package com.selravo.wjz.ui.unite

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.selravo.wjz.R
import com.selravo.wjz.adapter.UniteBillAdapter
import com.selravo.wjz.fragment.BaseFragment
import com.selravo.wjz.mvp.view.UniteBillView
import com.selravo.wjz.mvp.presenter.UniteBillPresenter
import com.selravo.wjz.other.EventMessage
import com.selravo.wjz.other.GuideHelper
import com.selravo.wjz.stats.bill.UniteBillItem

class UniteBillFragment : BaseFragment(), UniteBillView {
    override fun getLayoutId(): Int = R.layout.fragment_unite_bill
    /**
     * True between onUserVisible and onUserInvisible; the event handler reads it to skip
     * refreshing while hidden.
     */
    private var resumed = false
    /**
     * Created on first access with this fragment as its view, so attachPresenter and the listeners
     * share one instance.
     */
    private val mPresenter: UniteBillPresenter by lazy { UniteBillPresenter(this) }
    /**
     * Built on first use with the fragment's context at that moment.
     */
    private val uniteAdapter: UniteBillAdapter by lazy { UniteBillAdapter(context) }

    override fun attachPresenter() {
        addPresenter(mPresenter)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        resumed = true
        mPresenter.refresh()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        resumed = false
        mPresenter.pause()
    }

    /**
     * Listener binding must wait until here because every lookup dereferences view with !!, which
     * is null before the view is created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindListeners()
    }

    /**
     * The adapter receives a new mutable copy, so later changes to the caller's list do not reach
     * it.
     */
    override fun showUniteBills(data: List<UniteBillItem>) {
        uniteAdapter.setData(data.toMutableList())
    }

    /**
     * Changes only the adapter's date type; the tab highlight is left as it is.
     */
    fun setDateType(data: String) {
        uniteAdapter.dateType = data
    }

    /**
     * "YEAR" or "MONTH" shows the selector and highlights the matching tab; any other string hides
     * the selector and leaves the highlight unchanged.
     */
    fun updateDateType(data: String) {

        when (data) {
            "YEAR" -> {
                view!!.findViewById<LinearLayout>(R.id.ll_unite_select_date).setVisibility(View.VISIBLE)
                selectYearTab()
            }
            "MONTH" -> {
                view!!.findViewById<LinearLayout>(R.id.ll_unite_select_date).setVisibility(View.VISIBLE)
                selectMonthTab()
            }
            else -> view!!.findViewById<LinearLayout>(R.id.ll_unite_select_date).setVisibility(View.GONE)
        }
    }

    fun bindListeners() {
        // Tapping the date row asks the presenter for a date menu, passing two view ids.
        view!!.findViewById<LinearLayout>(R.id.ll_unite_date).setOnClickListener { mPresenter.showDateMenu(com.lanrovan.wjz.relationship.R.id.ll_unite_bill_time, R.id.iv_unite_data) }
        view!!.findViewById<LinearLayout>(R.id.ll_unite_bill_time).setOnClickListener { mPresenter.selectBillTime() }
        // Each tab tells the presenter first, then updates the adapter's date type, then restyles
        // the buttons.
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center).findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_year).setOnClickListener {
            mPresenter.selectYear()
            setDateType("YEAR")
            selectYearTab()
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center).findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_moth).setOnClickListener {
            mPresenter.selectMonth()
            setDateType("MONTH")
            selectMonthTab()
        }
        view!!.findViewById<ExpandableListView>(R.id.elUniteList).setAdapter(uniteAdapter)
        // Returning true marks the child click as handled, so the list does no default handling.
        view!!.findViewById<ExpandableListView>(R.id.elUniteList).setOnChildClickListener { _, _, groupPosition, childPosition, id ->
            mPresenter.onBillClicked(uniteAdapter.getBillItem(groupPosition, childPosition))
            true
        }
        // Date-type values emitted by the adapter are passed to the presenter as a selected index.
        uniteAdapter.dateTypeSubject.subscribe { mPresenter.selectIndex(it) }
        // Month is highlighted at start, but the adapter's dateType is not set here.
        selectMonthTab()
    }

    /**
     * The chosen button gets the selected state and white text, and the other gets color_666666;
     * selectMonthTab mirrors this.
     */
    private fun selectYearTab() {
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center).findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_year).setSelected(true)
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center).findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_moth).setSelected(false)
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center).findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_year).setTextColor(ContextCompat.getColor(getContext(), R.color.white))
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center).findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_moth).setTextColor(ContextCompat.getColor(context, R.color.color_666666))
    }

    private fun selectMonthTab() {
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center).findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_year).setSelected(false)
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center).findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_moth).setSelected(true)
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center).findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_year).setTextColor(ContextCompat.getColor(context, R.color.color_666666))
        view!!.findViewById<RelativeLayout>(R.id.rl_unite_date).findViewById<RelativeLayout>(R.id.rl_unite_date_center).findViewById<LinearLayout>(R.id.ll_unite_select_date).findViewById<TextView>(R.id.btn_uni_moth).setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * Walks indexes 0 until groupCount and collapses only expanded groups; with zero groups it
     * does nothing.
     */
    override fun collapseAllGroups() {
        (0 until uniteAdapter.groupCount).filter { view!!.findViewById<ExpandableListView>(R.id.elUniteList).isGroupExpanded(it) }.forEach { view!!.findViewById<ExpandableListView>(R.id.elUniteList).collapseGroup(it) }
    }

    /**
     * Returning true has the base fragment register this fragment, so onEventMainThread receives
     * events.
     */
    override fun shouldRegisterEvents(): Boolean = true

    override fun onEventMainThread(eventCenter: EventMessage) {
        // Only type 315 is handled, and reload always runs. A hidden fragment is refreshed later
        // by onUserVisible.
        if (eventCenter.getType() == 315) {
            mPresenter.reload()

            if (resumed)
                mPresenter.refresh()

        }


    }

    override fun showGuideTips() {
        // The guide is anchored to the bill list and the date bar.
        GuideHelper.show(mActivity, view!!.findViewById<ExpandableListView>(R.id.elUniteList), view!!.findViewById<RelativeLayout>(R.id.rl_unite_date))
    }

    /**
     * False disables lazy loading in the base fragment.
     */
    override fun isLazyLoad(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException only where the result is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> getView(viewId: Int): T = getContentView().findViewById<View>(viewId) as T
}
