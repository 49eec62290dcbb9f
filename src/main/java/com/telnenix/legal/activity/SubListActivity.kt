/*
 * Lets the user edit a personal, ordered subset of subject entries and then submit it.
 * mConversionData reads the beans passed in the intent, keeps those with is_select == 1 in one
 * group at subData[0], and shows that group through SubListAdapter. Delete clicks go through
 * upDeleteData and chip clicks go through updataData; both change subData in place and redraw the
 * whole list. Leaving by the back view or the system back calls mConversionCommitData, which sends
 * the ids to the presenter. Success posts "subList" on the activity-scoped bus, and either outcome
 * finishes the activity.
 */
package com.telnenix.legal.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.webdemo.com.supporfragment.eventbusactivityscope.EventBusActivityScope

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telnenix.legal.R
import com.telnenix.legal.activity.circle.adapter.CircleColumnEmptyAdapter
import com.telnenix.legal.activity.circle.adapter.CircleColumnMainAdapter
import com.telnenix.legal.activity.circle.adapter.CircleMyColumnDraggableAdapter
import com.telnenix.legal.activity.circle.adapter.CircleSeleteColumnAdapter
import com.telnenix.legal.base.BaseMvpActivity
import com.telnenix.legal.bean.SubDataConversionBean
import com.telnenix.legal.bean.SubListBean
import com.telnenix.legal.contract.QuestionbankContract
import com.telnenix.legal.presenter.QuestionbankPresenter
import com.telnenix.legal.utils.ToastUtil
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The contract is typed on String?, so the presenter's success result reaches
 * onQuestionbankSuccess as a String.
 */
class SubListActivity : BaseMvpActivity<QuestionbankPresenter>(), QuestionbankContract.QuestionbankView<String?> {


    private var recyclerView: RecyclerView? = null

    /**
     * Entry 0 is the "my" group; every edit method treats subData[0].dataList as the current
     * selection.
     */
    val subData: MutableList<SubDataConversionBean<SubListBean.DataBean>> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    private var title: TextView? = null
    private var back_view: TextView? = null

    /**
     * The layout manager is set before mConversionData attaches the adapter, and mAdapter must
     * exist before the back click can call mConversionCommitData.
     */
    override fun initView() {
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        back_view = findViewById(R.id.back_view)

        title = findViewById(R.id.title)
        title!!.setText("自定义题库")

        mConversionData()
        // finish() runs straight after the request is started and does not wait for the presenter
        // callback.
        back_view!!.setOnClickListener(View.OnClickListener {

            mConversionCommitData()
            finish()
        })
    }

    /**
     * Nullable because the safe cast below yields null when the extra is missing or is not a List.
     */
    private var dataAllBeans: List<SubListBean.DataBean>? = ArrayList<SubListBean.DataBean>()
    private val dataMeBeans: MutableList<SubListBean.DataBean> = ArrayList<SubListBean.DataBean>()


    private var mAdapter: SubListAdapter? = null

    fun mConversionData() {
        // The cast checks only that the extra is a List; element types are not checked at runtime.
        dataAllBeans = intent.getSerializableExtra("dataBeans") as? List<SubListBean.DataBean>
        if (dataAllBeans != null) {
            if (dataAllBeans!!.size > 0) {
                for (i in dataAllBeans!!.indices) {
                    if (dataAllBeans!![i].is_select == 1) {

                        dataMeBeans.add(dataAllBeans!![i])
                    }
                }
            }
        }
        // With no selected beans three placeholder labels are made ("科目1" to "科目3"); with five
        // selected, five labels are made. These feed CircleColumnEmptyAdapter in row 0.
        val count = if (dataMeBeans.size == 0) 3 else dataMeBeans.size
        for (i in 0 until count) {
            //给我的栏目增加数据
            lists.add("科目" + (i + 1))

        }

        // Uses DataBean's natural ordering, so DataBean must be Comparable.
        Collections.sort<SubListBean.DataBean>(dataMeBeans)


        val bean: SubDataConversionBean<SubListBean.DataBean> = SubDataConversionBean<SubListBean.DataBean>()
        bean.title = "我的题库"
        bean.dec = "按住拖动可调整顺序"
        // The group holds dataMeBeans itself, not a copy, so edits through subData[0].dataList
        // change dataMeBeans.
        bean.dataList = dataMeBeans
        subData.add(bean)

        mAdapter = SubListAdapter(subData)
        recyclerView!!.adapter = mAdapter

    }

    private var mQuestionbankPresenter: QuestionbankPresenter? = null


    override fun getLayoutId(): Int {

        return R.layout.activity_sub_list
    }

    override fun initData() {

    }

    /**
     * Row 0 shows the placeholder labels and the draggable selected list; any other row shows
     * selectable chips for its beans.
     */
    inner class SubListAdapter(list: List<SubDataConversionBean<SubListBean.DataBean>>) : CircleColumnMainAdapter<SubDataConversionBean<SubListBean.DataBean>>(list) {


        override fun convert(helper: BaseViewHolder, item: SubDataConversionBean<SubListBean.DataBean>) {
            super.convert(helper, item)


            val tv_sub_title: TextView = helper.getView(R.id.tv_sub_title)
            val tv_title: TextView = helper.getView(R.id.tv_title)
            val rv_tans_item: RecyclerView = helper.getView(R.id.rv_tans_item)
            val lineview: LinearLayout = helper.getView(R.id.lineview)

            tv_title.setText(item.title)
            tv_sub_title.setText(item.dec)


            if (helper.adapterPosition == 0) {

                lineview.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                rv_tans_item.visibility = View.VISIBLE

                val columnEmptyAdapter: CircleColumnEmptyAdapter = CircleColumnEmptyAdapter(lists)
                rv_tans_item.setLayoutManager(LinearLayoutManager(this@SubListActivity))
                rv_tans_item.setAdapter(columnEmptyAdapter)


                // The draggable adapter is inherited from CircleColumnMainAdapter; this callback
                // binds each selected entry and its delete icon.
                recyclerViewDraggableAdapter.setDraggInterIml(object : CircleMyColumnDraggableAdapter.DraggInterIml<SubListBean.DataBean> {
                    override fun convert(helper: BaseViewHolder?, item: SubListBean.DataBean?) {

                        val contentView = helper!!.getView<ImageView>(R.id.iv_delete_column)
                        val tv_content: TextView = helper.getView(R.id.tv_content)

                        tv_content.setText(item!!.getTitle())


                        // The delete icon is hidden when only one entry is left, so deleting can
                        // never empty the selection. Example: two entries show icons; after one
                        // delete the full redraw hides the icon on the last one.
                        if (subData.get(0).dataList.size > 1) {
                            contentView.visibility = View.VISIBLE
                        } else {
                            contentView.visibility = View.GONE
                        }
                        contentView.setOnClickListener {

                            // The holder position is read at click time, so it stays valid after
                            // earlier removals and redraws.
                            upDeleteData(helper.getAdapterPosition())
                        }
                    }
                })

                recyclerViewDraggableAdapter.setList(item.dataList)


            } else {

                rv_tans_item.visibility = View.GONE


                // Selected chips are highlighted. Unselected chips turn gray once the selection
                // has reached columnCount, and otherwise use the normal style.
                recyclerViewChildAdapter.setSelectInterIml(object : CircleSeleteColumnAdapter.SelectInterIml<SubListBean.DataBean> {


                    override fun convert(helper: BaseViewHolder?, item: SubListBean.DataBean?) {
                        val contentView = helper!!.getView<TextView>(R.id.tv_content)

                        contentView.setText(item!!.getTitle())

                        if (item.getIs_select() == 1) {
                            contentView.setVisibility(View.VISIBLE)
                            contentView.setBackgroundResource(R.drawable.fefbe7_5_f8d930_1)
                            contentView.setTextColor(Color.parseColor("#ff010101"))
                        } else {
                            contentView.setVisibility(View.VISIBLE)
                            if (subData.get(0).dataList.size == columnCount) {
                                contentView.setBackgroundResource(R.drawable.shape_column_gray)
                                contentView.setTextColor(Color.parseColor("#ffBABABA"))
                            } else {

                                contentView.setBackgroundResource(R.drawable.ffffff_5_999999_1)

                                contentView.setTextColor(Color.parseColor("#ff010101"))
                            }

                        }
                    }

                })

                recyclerViewChildAdapter.setList(item.getDataList())

                recyclerViewChildAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                        // Deselecting is refused when it would leave no selected entry.
                        if (subData.get(0).dataList.size <= 1 && subData.get(helper.adapterPosition).dataList.get(position).is_select == 1) {
                            ToastUtil.toastShortMessage("至少保留1个栏目")

                            return
                        }
                        // Selecting is refused once subData[0] already holds columnCount entries.
                        if (subData.get(0).dataList.size == columnCount && subData.get(helper.adapterPosition).dataList.get(position).is_select == 0) {
                            ToastUtil.toastShortMessage("最多选择" + columnCount + "个栏目")

                            return
                        }
                        updataData(helper.adapterPosition, position)
                    }
                })
            }


        }
    }

    private val lists: MutableList<String> = ArrayList()
    /**
     * Upper limit on selected entries, used both for chip styling and for the click guard.
     */
    val columnCount: Int = 100


    /**
     * Subscribes to String events on the main thread; the body does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(onEveStr: String?) {

    }

    override fun createPresenter(): QuestionbankPresenter {
        mQuestionbankPresenter = QuestionbankPresenter()
        return mQuestionbankPresenter!!
    }

    /**
     * Tells listeners on the activity-scoped bus that the list was saved, then closes.
     */
    override fun onQuestionbankSuccess(subListBean: String?) {

        EventBusActivityScope.getDefault(mActivity).post("subList")
        finish()
    }

    override fun onError(errMessage: String) {
        ToastUtil.toastShortMessage(errMessage)
        finish()
    }

    /**
     * Removes the entry at the given index from subData[0], then clears is_select on every bean in
     * every group that has the same id, so matching chips show as unselected. Example: removing id
     * 7 resets any other bean with id 7 to 0.
     */
    fun upDeleteData(position: Int) {

        val cIndex: Int = position

        val id: Int = subData.get(0).dataList.get(cIndex).id
        subData.get(0).dataList.removeAt(cIndex)


        for (i in subData.indices) {
            if (subData.get(i).dataList.size > 0) {
                for (j in subData.get(i).dataList.indices) {

                    if (subData.get(i).dataList.get(j).id == id) {
                        subData.get(i).dataList.get(j).is_select = 0
                    }
                }
            }

        }
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Adds or removes the clicked bean in subData[0], chosen by whether its id is already present,
     * then flips the clicked bean's is_select and redraws everything.
     */
    fun updataData(pIndex: Int, cindex: Int) {
        if (subData.get(0).dataList != null && subData.get(0).dataList.size > 0) {

            if (hasData(subData.get(pIndex).dataList.get(cindex).getId(), subData.get(0).dataList)) {

                // hasData matches by id, but remove() finds the element through the bean's equals.
                subData.get(0).dataList.remove(subData.get(pIndex).dataList.get(cindex))


            } else {
                subData.get(0).dataList.add(subData.get(pIndex).dataList.get(cindex))


            }
        }
        if (subData.get(pIndex).dataList.get(cindex).is_select == 1) {
            subData.get(pIndex).dataList.get(cindex).is_select = 0
        } else {
            subData.get(pIndex).dataList.get(cindex).is_select = 1
        }
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Linear scan by id; an empty list returns false.
     */
    fun hasData(id: Int, data: List<SubListBean.DataBean>): Boolean {
        for (datum in data) {
            if (datum.getId() == id) {

                return true
            }
        }
        return false
    }

    /**
     * System back commits in the same way as the back view before the default handling.
     */
    override fun onBackPressedSupport() {

        mConversionCommitData()
        super.onBackPressedSupport()
    }

    /**
     * Reads the draggable adapter's data, so the ids are sent in their dragged order. Example: ids
     * 3, 7, 12 build "3,7,12,", which is trimmed to "3,7,12" and sent as subject_id. An empty list
     * sends nothing, and mAdapter must already be set by initView.
     */
    fun mConversionCommitData() {

        val data = mAdapter!!.recyclerViewDraggableAdapter.data as MutableList<SubListBean.DataBean>
        if (data.size > 0) {
            val stringBuffer: StringBuffer = StringBuffer("")
            for (i in data.indices) {

                stringBuffer.append(data.get(i).id).append(",")

            }
            // Any non-empty list gives at least one digit plus a comma, so trimming the last
            // character leaves at least one id.
            if (stringBuffer.toString() != "" && stringBuffer.toString().length >= 2) {
                val params = HttpParams()
                params.put("subject_id", "" + stringBuffer.substring(0, stringBuffer.length - 1))
                mQuestionbankPresenter!!.mCommitSubListData(params)

            }


        }


    }
}
