/*
 * Drives an expandable statistics list: the group rows are a totals block, a tab strip, a pie
 * chart and bill groups, and each bill group expands into per-category child rows. setData must
 * receive the totals group first, because it copies that group's income and expense sums into
 * adapter fields. Bill group rows later divide by those sums to get their percentages. Each group
 * row is drawn by one of four holder types chosen by the group's type and reused through the view
 * tag. Tab taps are turned into statistics modes and pushed into dateTypeSubject, while dateType
 * only changes the title prefixes in the totals block.
 */
package com.selravo.wjz.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selravo.wjz.R
import com.selravo.wjz.image.ImageUrlHelper
import com.selravo.wjz.logic.CatelogLogic
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.stats.StatsSource
import com.selravo.wjz.stats.UniteAnalysis
import com.selravo.wjz.ui.view.HorizontallyBarLayout
import com.selravo.wjz.ui.view.WPieChart
import com.selravo.wjz.ui.view.WTabLayout
import com.selravo.wjz.utils.DisplayOptionsProvider
import com.selravo.wjz.utils.MoneyFormatter
import com.selravo.wjz.utils.StringUtils
import com.nostra13.universalimageloader.core.ImageLoader
import rx.subjects.BehaviorSubject

class UniteAnalysisAdapter(private val context: Context) : BaseExpandableListAdapter() {
    /**
     * Copied from the first group's TotalData in setData. BillGroupHolder divides each group's
     * total by the income or expense one of these.
     */
    private var incomeTotal: Double = 0.toDouble()
    private var expenseTotal: Double = 0.toDouble()
    private val items = ArrayList<UniteAnalysis.Group>()
    /**
     * Must equal the number of distinct values getGroupType returns (0 to 3), so the list only
     * hands back a recycled convertView to a row of the same type.
     */
    private val groupTypeCount = 4
    // Emits the statistics mode picked on the tab group
    val dateTypeSubject: BehaviorSubject<Int> = BehaviorSubject.create<Int>()
    /**
     * Only "DATE", "WEEK", "YEAR" and "MONTH" set the totals titles. Any other string makes
     * TotalGroupHolder skip setTitle, so the titles stay as they were. A new value shows on the
     * next bind, for example after setData calls notifyDataSetChanged.
     */
    var dateType = "MONTH"

    /**
     * Precondition: data is non-empty and data[0].data is a TotalData. An empty list throws
     * IndexOutOfBoundsException and any other first group throws ClassCastException.
     */
    fun setData(data: MutableList<UniteAnalysis.Group>) {
        items.clear()
        items.addAll(data)
        val totalData = data[0].data as UniteAnalysis.TotalData
        incomeTotal = totalData.inValue
        expenseTotal = totalData.outValue
        notifyDataSetChanged()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Only BILL_GROUP groups expand. Every other type reports zero children, so getChild and
     * getChildView are never asked for them by the list.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val item = items[groupPosition]
        return if (item.type == UniteAnalysis.Group.Type.BILL_GROUP)
            (item.data as UniteAnalysis.BillGroup).bills.size
        else 0
    }

    override fun getGroup(groupPosition: Int): Any {
        return items.get(groupPosition)
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return getBillItem(groupPosition, childPosition)
    }

    /**
     * Writes the group's total into the child model's totalValue on every call. The object kept in
     * the bill list therefore carries its group total after being fetched. Throws for groups that
     * are not bill groups.
     */
    fun getBillItem(groupPosition: Int, childPosition: Int): UserCatelogNameIconCount {
        val item = items.get(groupPosition)
        if (item.type == UniteAnalysis.Group.Type.BILL_GROUP) {
            val billGroup = item.data as UniteAnalysis.BillGroup
            val model = billGroup.bills.get(childPosition) as UserCatelogNameIconCount
            model.totalValue = billGroup.total
            return model
        } else {
            throw IllegalArgumentException("the group has no child, groupPosition is " + groupPosition + " ")
        }
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val item = items.get(groupPosition)
        if (item.type == UniteAnalysis.Group.Type.BILL_GROUP) {
            // ItemViewHolder tags its inflated view with itself, so on a recycled child view this
            // cast returns the existing holder and no new layout is inflated.
            var holder: UniteAnalysisAdapter.ItemViewHolder? = convertView?.tag as? UniteAnalysisAdapter.ItemViewHolder
            if (holder == null) {
                holder = UniteAnalysisAdapter.ItemViewHolder(context)
            }
            val billGroup = item.data as UniteAnalysis.BillGroup
            val model = billGroup.bills.get(childPosition) as UserCatelogNameIconCount
            // The group total is passed as the denominator, so a child's percent is its share
            // within its own group, not of the overall income or expense.
            holder.bind(context, model, billGroup.total)
            return holder.view
        } else {
            throw IllegalArgumentException("the group has no child, groupPosition is " + groupPosition + " ")
        }
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Derived from both positions, for example group 3, child 2 gives 3*3+2 = 11.
        return (groupPosition * groupPosition).toLong() + childPosition
    }

    /**
     * A nested, not inner, class, so it cannot read the adapter's totals and takes the denominator
     * as a bind argument. The grey background sets child rows apart from the white group rows
     * built from the same layout.
     */
    class ItemViewHolder(val context: Context) {

        /**
         * The first access to any widget property triggers this inflation, and the holder is
         * stored as the view's tag for reuse.
         */
        val view: View by lazy {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_bill, null)
            view.tag = this
            view.setBackgroundColor(Color.parseColor("#f8f8f8"))
            view
        }

        val iv_head: ImageView by lazy {
            view.findViewById(R.id.iv_head) as ImageView
        }

        val tv_name: TextView by lazy {
            view.findViewById(R.id.tv_name) as TextView
        }

        val tv_type: TextView by lazy {
            view.findViewById(R.id.tv_type) as TextView
        }

        val tv_value: TextView by lazy {
            view.findViewById(R.id.tv_value) as TextView
        }

        val tv_percent: TextView by lazy {
            view.findViewById(R.id.tv_percent) as TextView
        }

        val view_progress: View by lazy {
            view.findViewById(R.id.view_progress) as View
        }

        val iv_arrow: ImageView by lazy {
            view.findViewById(R.id.iv_arrow) as ImageView
        }

        fun bind(context: Context, model: UserCatelogNameIconCount, total: Double) {
            // Share of the group total, with zero or negative totals giving 0 instead of dividing.
            // Example: cash 25 and total 200 give 0.125.
            val percent = if (total <= 0) 0.toDouble() else (model.cash / total)
            // Non-empty icon names that are not local are loaded from the remote image host.
            // Otherwise the name is mapped to a drawable, and when no resource is found (iconRes ≤
            // 0) the image view is left unchanged.
            if (!TextUtils.isEmpty(model.catelogIcon) && !StringUtils.isLocalIcon(model.catelogIcon)) {
                val url = ImageUrlHelper.buildUrl("https://cdn.example/", model.catelogIcon, 200, 200)
                ImageLoader.getInstance().displayImage(url, iv_head, DisplayOptionsProvider.options())
            } else {
                val iconRes = CatelogLogic.iconRes(model.catelogIcon)
                if (iconRes > 0) {
                    iv_head.setImageResource(iconRes)
                }
            }

            iv_arrow.visibility = View.VISIBLE
            tv_name.text = model.catelogName
            tv_type.text = model.count.toString() + context.getString(R.string.num_pen)
            tv_value.text = MoneyFormatter.format(model.cash)
            // Shares below one percent, such as 0.004, show the fixed text "<1%" instead of a
            // formatted value.
            tv_percent.text = if (percent >= 0.01) StringUtils.formatPercent(percent) else "<1%"
            view_progress.setBackgroundColor(model.color)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The bar's layout weight is the complement of the share, for example 0.125 gives a
            // weight of 0.875.
            params.weight = 1 - percent.toFloat()
            view_progress.layoutParams = params
        }

    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // The list passes only convertViews of the same group type, thanks to getGroupType and
        // getGroupTypeCount, so the tagged holder matches the row's type.
        var holder: UniteAnalysisAdapter.GroupHolder? = convertView?.tag as? UniteAnalysisAdapter.GroupHolder
        if (holder == null) {
            // This when is exhaustive over the four group types. A new type needs a branch here,
            // one in getGroupType, and a larger groupTypeCount.
            holder = when (items[groupPosition].type) {
                UniteAnalysis.Group.Type.TOTAL -> TotalGroupHolder(context)
                UniteAnalysis.Group.Type.TAB -> TabGroupHolder(context)
                UniteAnalysis.Group.Type.PIE -> PieGroupHolder(context)
                UniteAnalysis.Group.Type.BILL_GROUP -> BillGroupHolder(context)
            }
        }
        holder.bind(items[groupPosition], isExpanded)
        return holder.view
    }

    /**
     * Returned values must lie in 0 until getGroupTypeCount, and each type keeps its own number so
     * recycled views are never mixed across layouts.
     */
    override fun getGroupType(groupPosition: Int): Int {
        return when (items.get(groupPosition).type) {
            UniteAnalysis.Group.Type.TOTAL -> 0
            UniteAnalysis.Group.Type.TAB -> 1
            UniteAnalysis.Group.Type.PIE -> 2
            UniteAnalysis.Group.Type.BILL_GROUP -> 3
        }
    }

    override fun getGroupTypeCount(): Int {
        return groupTypeCount
    }

    override fun getGroupCount(): Int {
        return items.size
    }

    /**
     * Each implementation tags its lazily inflated view with itself. bind runs on every
     * getGroupView call, including on reused holders.
     */
    internal interface GroupHolder {
        fun bind(model: UniteAnalysis.Group, isExpanded: Boolean)
        val view: View
    }

    /**
     * Inner so it can read the adapter's current dateType when binding.
     */
    internal inner class TotalGroupHolder(val context: Context) : GroupHolder {

        override val view: View by lazy {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_total, null)
            view.tag = this
            view
        }

        val income: HorizontallyBarLayout by lazy {
            view.findViewById(R.id.gbl_unite_in) as HorizontallyBarLayout
        }
        val out: HorizontallyBarLayout by lazy {
            view.findViewById(R.id.gbl_unite_out) as HorizontallyBarLayout
        }
        val balance: HorizontallyBarLayout by lazy {
            view.findViewById(R.id.gbl_unite_balance) as HorizontallyBarLayout
        }

        override fun bind(model: UniteAnalysis.Group, isExpanded: Boolean) {
            val totalData = model.data as UniteAnalysis.TotalData
            // "DATE" still sets the titles, but with an empty prefix.
            when (dateType) {
                "DATE" -> updateTitles("")
                "WEEK" -> updateTitles("周")
                "YEAR" -> updateTitles("年")
                "MONTH" -> updateTitles("月")
            }

            income.setColor(ContextCompat.getColor(context, R.color.color_40c1aa))
            income.setValue(MoneyFormatter.format(totalData.inValue))
            income.setProgress(totalData.inProgress)

            out.setColor(ContextCompat.getColor(context, R.color.color_ff5a5b))
            out.setValue(MoneyFormatter.format(totalData.outValue))
            out.setProgress(totalData.outProgress)

            // Unlike the fixed income and expense colours, the balance colour resource comes from
            // the data.
            balance.setColor(ContextCompat.getColor(context, totalData.balanceColor))
            balance.setValue(MoneyFormatter.format(totalData.balanceValue))
            balance.setProgress(totalData.balanceProgress)
        }

        private fun updateTitles(prefix: String) {
            income.setTitle(prefix + context.resources.getString(R.string.income))
            out.setTitle(prefix + context.resources.getString(R.string.cash))
            balance.setTitle(prefix + context.resources.getString(R.string.last))
        }
    }

    /**
     * Nested rather than inner, because binding uses only the group's own PieData.
     */
    internal class PieGroupHolder(val context: Context) : GroupHolder {
        override val view: View by lazy {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_pie, null)
            view.tag = this
            view
        }

        val pieChart: WPieChart  by lazy {
            view.findViewById(R.id.pc_unite_out) as WPieChart
        }

        override fun bind(model: UniteAnalysis.Group, isExpanded: Boolean) {
            val pieData = model.data as UniteAnalysis.PieData
            // Cleared first so a reused chart is rebuilt only from this model's values.
            pieChart.clear()
            // isCost picks both the centre label (total cost or total income) and the red or green
            // text style.
            val content = StringUtils.buildCenterText(context,
                    if (pieData.isCost) context.resources.getString(R.string.total_cost) else context.resources.getString(R.string.total_income),
                    pieData.total,
                    if (pieData.isCost) R.style.chart_center_txt_red_style else R.style.chart_center_txt_green_style
            )
            pieChart.setCenterText(content)
            pieChart.setData(pieData.values, pieData.colors, pieData.isCost, pieData.labels, pieData.total)
        }
    }

    /**
     * Inner so the tab listener can push into the adapter's dateTypeSubject.
     */
    internal inner class TabGroupHolder(val context: Context) : GroupHolder {

        override val view: View by lazy {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_tab, null)
            view.tag = this
            view
        }

        val tab: WTabLayout by lazy {
            view.findViewById(R.id.tlTypeTitle) as WTabLayout
        }

        override fun bind(model: UniteAnalysis.Group, isExpanded: Boolean) {
            tab.setData((model.data as UniteAnalysis.TabData).titles, (model.data as UniteAnalysis.TabData).selected)

            // A new listener is set on every bind, capturing this model. Tab 0 emits a by-category
            // mode and any other position a by-time mode, for income or expense depending on
            // isIncome.
            tab.setOnTabSelectedListener(object : WTabLayout.OnTabSelectedListener {
                override fun onTabSelected(position: Int) {
                    val data = model.data as UniteAnalysis.TabData
                    if (data.isIncome)
                        if (position == 0)
                            dateTypeSubject.onNext(StatsSource.Mode.incomeByCategory())
                        else
                            dateTypeSubject.onNext(StatsSource.Mode.incomeByTime())
                    else {
                        if (position == 0)
                            dateTypeSubject.onNext(StatsSource.Mode.expenseByCategory())
                        else
                            dateTypeSubject.onNext(StatsSource.Mode.expenseByTime())
                    }

                }
            })
        }
    }

    /**
     * Uses the same layout as child rows but with a white background. Its percent is measured
     * against the overall income or expense total instead of the group total.
     */
    internal inner class BillGroupHolder(val context: Context) : GroupHolder {
        override val view: View by lazy {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_bill, null)
            view.tag = this
            view.setBackgroundColor(Color.parseColor("#ffffff"))
            view
        }

        val iv_head: ImageView by lazy {
            view.findViewById(R.id.iv_head) as ImageView
        }

        val tv_name: TextView by lazy {
            view.findViewById(R.id.tv_name) as TextView
        }

        val tv_type: TextView by lazy {
            view.findViewById(R.id.tv_type) as TextView
        }

        val tv_value: TextView by lazy {
            view.findViewById(R.id.tv_value) as TextView
        }

        val tv_percent: TextView by lazy {
            view.findViewById(R.id.tv_percent) as TextView
        }

        val view_progress: View by lazy {
            view.findViewById(R.id.view_progress) as View
        }

        val iv_arrow: ImageView by lazy {
            view.findViewById(R.id.iv_arrow) as ImageView
        }

        override fun bind(model: UniteAnalysis.Group, isExpanded: Boolean) {
            val billGroup = model.data as UniteAnalysis.BillGroup
            // Picks the denominator by the group's side. Example: incomeTotal 1000 and a group
            // total of 250 give 0.25, so the bar weight is 0.75.
            val total = if (billGroup.isIncome) incomeTotal else expenseTotal
            val percent = if (total <= 0) 0.toDouble() else (billGroup.total / total)
            // Category groups use a local drawable, and any other kind loads its icon from the
            // remote host.
            if (billGroup.kind == UniteAnalysis.BillGroup.BillKind.CATEGORY) {
                val iconRes = CatelogLogic.iconRes(billGroup.iconName)
                if (iconRes > 0) {
                    iv_head.setImageResource(iconRes)
                }
            } else {
                val url = ImageUrlHelper.buildUrl("https://cdn.example/", billGroup.iconName, 200, 200)
                ImageLoader.getInstance().displayImage(url, iv_head, DisplayOptionsProvider.options())
            }
            tv_name.text = billGroup.name
            tv_type.text = billGroup.count.toString() + context.getString(R.string.num_pen)
            tv_value.text = MoneyFormatter.format(billGroup.total)
            tv_percent.text = if (percent >= 0.01) StringUtils.formatPercent(percent) else "<1%"
            iv_arrow.visibility = View.VISIBLE
            // The arrow follows the expansion state the list passes in, so it flips each time the
            // group is expanded or collapsed and redrawn.
            iv_arrow.setImageResource(if (isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
            view_progress.setBackgroundColor(billGroup.color)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.weight = 1 - percent.toFloat()
            view_progress.layoutParams = params
        }
    }
}
