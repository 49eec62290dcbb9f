/*
 * Shows and edits a list of selected subjects, then sends the chosen ids to the server when the
 * user leaves. initView reads a serialized list from the intent and setupAdapter builds section 0
 * from the items with is_select == 1. SubListAdapter binds each section, and its click and delete
 * handlers change the shared subData lists through toggleSelect and removeSubject. Pressing back,
 * or the back view, runs saveSelectedSubjects, which sends the ids through the presenter.
 * onSuccess or onError then closes the screen, and a SUBJECT_LIST_CHANGED event rebuilds
 * everything from a new list.
 */
package com.fenrivan.legal.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.webdemo.com.supporfragment.SupportMessenger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.f.g_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telnenix.legal.R
import com.lzy.okgo.model.HttpParams
import com.fenrivan.legal.activity.circle.adapter.CircleColumnEmptyAdapter
import com.fenrivan.legal.activity.circle.adapter.CircleColumnMainAdapter
import com.fenrivan.legal.activity.circle.adapter.CircleMyColumnDraggableAdapter
import com.fenrivan.legal.activity.circle.adapter.CircleSeleteColumnAdapter
import com.fenrivan.legal.base.BaseMvpActivity
import com.fenrivan.legal.bean.SubDataConversionBean
import com.fenrivan.legal.bean.SubListBean
import com.fenrivan.legal.http.contract.QuestionContract
import com.fenrivan.legal.http.presenter.QuestionPresenter
import com.fenrivan.legal.utils.event.EventKeys
import com.fenrivan.legal.utils.event.EventThing
import com.fenrivan.legal.utils.ToastUtils
import com.fenrivan.legal.utils.Constants
import com.fenrivan.legal.utils.SpUtils

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubListActivity : BaseMvpActivity<QuestionPresenter>(), QuestionContract.QuestionView<String> {
    private var presenter: QuestionPresenter? = null
    private var adapter: SubListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var backView: TextView? = null
    private var titleView: TextView? = null
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    //分类数据
    private val subData: MutableList<SubDataConversionBean<SubListBean.DataBean>> = ArrayList()

    //serializableExtra
    private var dataBeans: List<SubListBean.DataBean>? = ArrayList()

    //我的题库已选择课程
    private val selectedData: MutableList<SubListBean.DataBean> = ArrayList()

    //选择的最大分类数量
    private val maxSelect = 100

    //栏目名称
    private val columnNames: MutableList<String> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_sub_list_law
    }

    /**
     * Kept in a field so saveSelectedSubjects can call loadSubjectSelect on it.
     */
    override fun createPresenter(): QuestionPresenter {
        presenter = QuestionPresenter()
        return presenter!!
    }

    override fun initData() {}

    fun subscribeEvents() {
        // The observer is bound to this activity's lifecycle. All three lists are cleared before
        // the rebuild because setupAdapter only appends. Without clearing, columnNames would gain
        // three more names and selectedData would repeat items on every event.
        LiveEventBus.get(EventKeys.SUBJECT_LIST_CHANGED, EventThing::class.java).observe(this, Observer<EventThing<*>?> { eventThing ->
            if (eventThing != null) {
                dataBeans = eventThing.onEventMessage as List<SubListBean.DataBean>?
                subData.clear()
                columnNames.clear()
                selectedData.clear()
                setupAdapter()
            }
        })
    }

    /**
     * Compares by id rather than by object. An empty list returns false.
     */
    fun containsId(id: Int, data: List<SubListBean.DataBean>): Boolean {
        for (subData in data) {
            if (subData.id == id) {
                return true
            }
        }
        return false
    }

    /**
     * Joins the ids with commas and cuts the trailing comma, so ids 3 and 7 give "3," then "3,7,"
     * and finally "3,7". An empty selection sends no request.
     */
    fun saveSelectedSubjects() {
        val checkedList: MutableList<SubListBean.DataBean> = adapter!!.myColumnAdapter.data as MutableList<SubListBean.DataBean>
        if (checkedList.size > 0) {
            var subjectId = StringBuffer("")
            for (i in checkedList.indices) {
                subjectId.append(checkedList[i].id)
                subjectId.append(",")
            }
            if (subjectId.toString() != "" && subjectId.toString().length >= 2) {
                val params = HttpParams()
                params.put("subject_id", "" + subjectId.substring(0, subjectId.length - 1))
                presenter!!.loadSubjectSelect(params)
            }
        }
    }

    /**
     * A null or empty dataBeans gives an empty section 0. Collections.sort relies on the DataBean
     * ordering. Each call makes a new adapter that replaces the one on the RecyclerView.
     */
    fun setupAdapter() {
        if (dataBeans != null) {
            if (dataBeans!!.size > 0) {
                for (i in dataBeans!!.indices) {
                    if (dataBeans!![i].is_select == 1) {
                        selectedData.add(dataBeans!![i])
                    }
                }
            }
        }
        // Adds three placeholder names, "科目1" to "科目3", which the inner list of section 0 shows.
        for (i in 0 until 3) {
            columnNames.add("科目" + (i + 1))
        }
        Collections.sort(selectedData)
        //我的题库栏目
        val subDataConversionBean: SubDataConversionBean<SubListBean.DataBean> = SubDataConversionBean()
        subDataConversionBean.setTitle("我的题库")
        subDataConversionBean.setDec("按住拖动可调整顺序")
        subDataConversionBean.setDataList(selectedData)
        subData.add(subDataConversionBean)
        adapter = SubListAdapter(subData)
        recyclerView!!.adapter = adapter
    }

    /**
     * The views must be found before setupAdapter runs, because it dereferences recyclerView.
     */
    override fun initView() {
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        backView = findViewById(R.id.back_view)
        titleView = findViewById<TextView>(R.id.title)
        titleView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val drawable: Drawable = mContext!!.getResources().getDrawable(R.drawable.butomimg_law)
        // setCompoundDrawables uses the drawable's bounds, so without setBounds the arrow icon
        // would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
        titleView!!.setCompoundDrawables(null, null, drawable, null)
        // The safe cast yields null when the extra is missing or is not a List, and setupAdapter
        // handles null.
        dataBeans = intent.getSerializableExtra("dataBeans") as? List<SubListBean.DataBean>
        setupAdapter()
        backView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                saveSelectedSubjects()
                finish()
            }
        })
        // onResume reloads the title from preferences, so a change made on the opened screen shows
        // when the user returns.
        titleView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mIntent = Intent(this@SubListActivity, SwitchingExaminationActivity::class.java)
                mIntent.putExtra("flag", true)
                startActivity(mIntent)
            }
        })

        //订阅事件
        subscribeEvents()
    }

    /**
     * Saves first, then lets the default back handling run.
     */
    override fun onBackPressedSupport() {
        saveSelectedSubjects()
        super.onBackPressedSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The response string is ignored. Other listeners are told with "subList" and the screen
     * closes.
     */
    override fun onSuccess(subListBean: String?) {
        SupportMessenger.Companion.getInstance(mActivity).send("subList")
        finish()
    }

    override fun onError(errMessage: String) {
        ToastUtils.showShortToast(errMessage)
        finish()
    }

    /**
     * position indexes section 0. After removing it, every entry in any section with the same id
     * is marked unselected. For example, if section 0 is [id 5, id 9], removing position 1 drops
     * id 9 and sets is_select = 0 on each entry with id 9.
     */
    fun removeSubject(position: Int) {
        val removeId = subData[0].dataList[position].id
        subData[0].dataList.removeAt(position)
        //同时设置科目分类中选择状态
        for (j in subData.indices) {
            if (subData[j].dataList.size > 0) {
                for (k in subData[j].dataList.indices) {
                    if (subData[j].dataList[k].id == removeId) {
                        subData[j].dataList[k].is_select = 0
                    }
                }
            }
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * When section 0 has items, membership is checked by id: the tapped item is added if its id is
     * absent, otherwise that object is removed. Its is_select flag is then flipped and the whole
     * list is redrawn.
     */
    fun toggleSelect(pIndex: Int, cindex: Int) {
        //栏目是否选中
        if (subData[0].dataList != null) {
            if (subData[0].dataList.size > 0) {
                val o = subData[pIndex].dataList[cindex].id
                if (!containsId(o, subData[0].dataList)) {
                    subData[0].dataList.add(subData[pIndex].dataList[cindex])
                } else {
                    subData[0].dataList.remove(subData[pIndex].dataList[cindex])
                }
            }
        }
        if (subData[pIndex].dataList[cindex].is_select == 1) {
            subData[pIndex].dataList[cindex].is_select = 0
        } else {
            subData[pIndex].dataList[cindex].is_select = 1
        }
        adapter!!.notifyDataSetChanged()
    }


    /**
     * Section 0 shows the inner placeholder list and sets up myColumnAdapter rows with titles and
     * delete icons. Later sections hide that list and set up selectColumnAdapter rows, whose
     * styling depends on selection and the limit.
     */
    inner class SubListAdapter(list: List<SubDataConversionBean<SubListBean.DataBean>>) : CircleColumnMainAdapter<SubDataConversionBean<SubListBean.DataBean>>(list) {
        override fun convert(helper: BaseViewHolder, item: SubDataConversionBean<SubListBean.DataBean>) {
            super.convert(helper, item)
            val tv_sub_title: TextView = helper.getView(R.id.tv_sub_title)
            val tv_title: TextView = helper.getView(R.id.tv_title)
            val rv_tans_item: RecyclerView = helper.getView(R.id.rv_tans_item)
            tv_title.text = item.title
            tv_sub_title.text = item.dec
            if (helper.bindingAdapterPosition == 0) {
                rv_tans_item.visibility = View.VISIBLE
                val mOwnAdapter: CircleColumnEmptyAdapter = CircleColumnEmptyAdapter(columnNames)
                rv_tans_item.setLayoutManager(LinearLayoutManager(this@SubListActivity))
                rv_tans_item.setAdapter(mOwnAdapter)
                myColumnAdapter.setOnConvertListener(object : CircleMyColumnDraggableAdapter.OnConvertListener<SubListBean.DataBean>() {
                    override fun onConvert(holder: BaseViewHolder?, item: SubListBean.DataBean?) {
                        val iv_delete_column: ImageView = holder!!.getView(R.id.iv_delete_column)
                        val tv_name = holder.getView<View>(R.id.tv_content) as TextView
                        tv_name.text = item!!.title
                        // The delete icon appears only while more than one subject is selected, so
                        // the last one cannot be removed this way.
                        if (subData[0].dataList.size > 1) {
                            iv_delete_column.visibility = View.VISIBLE
                        } else {
                            iv_delete_column.visibility = View.GONE
                        }
                        //删除 未选择
                        iv_delete_column.setOnClickListener(View.OnClickListener {
                            // The position is read when the click happens, not when the row was
                            // bound, so it matches the row's current place after dragging.
                            removeSubject(holder.bindingAdapterPosition)
                        })
                    }
                })
                myColumnAdapter.F0(item.dataList)
            } else {
                rv_tans_item.visibility = View.GONE
                selectColumnAdapter.setOnConvertListener(object : CircleSeleteColumnAdapter.OnConvertListener<SubListBean.DataBean>() {
                    override fun onConvert(holder: BaseViewHolder?, item: SubListBean.DataBean?) {
                        val tv_name: TextView = holder!!.getView(R.id.tv_content)
                        tv_name.text = item!!.title
                        // Selected items get the highlighted background. Unselected items are gray
                        // when the limit is reached and plain white otherwise.
                        if (item.is_select == 1) {
                            tv_name.visibility = View.VISIBLE
                            tv_name.setBackgroundResource(R.drawable.fefbe7_5_f8d930_1)
                            tv_name.setTextColor(Color.parseColor("#ff010101"))
                        } else {
                            tv_name.visibility = View.VISIBLE

                            //选择数量是否达到最大值
                            if (subData[0].dataList.size == maxSelect) {
                                tv_name.setBackgroundResource(R.drawable.shape_column_gray)
                                tv_name.setTextColor(Color.parseColor("#ffBABABA"))
                            } else {
                                //灰色未选
                                tv_name.setBackgroundResource(R.drawable.ffffff_5_999999_1)
                                tv_name.setTextColor(Color.parseColor("#ff010101"))
                            }
                        }
                    }
                })
                selectColumnAdapter.F0(item.dataList)
                selectColumnAdapter.d(object : g_2 {
                    override fun a(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                        // With one or no selected items, tapping an already selected item is
                        // refused. For example, if the size is 1 and the tapped item has is_select
                        // 1, a toast is shown and nothing changes.
                        if (subData[0].dataList.size <= 1) {
                            if (subData[helper.bindingAdapterPosition].dataList[i].is_select == 1) {
                                //最少保留1个
                                ToastUtils.showShortToast("至少保留1个栏目")
                                return
                            }
                        }
                        // At the limit only unselected taps are refused, so deselecting still
                        // works.
                        if (subData[0].dataList.size == maxSelect) {
                            if (subData[helper.bindingAdapterPosition].dataList[i].is_select == 0) {
                                ToastUtils.showShortToast("最多选择" + maxSelect + "个栏目")
                                return
                            }
                        }
                        // helper.bindingAdapterPosition is read at click time to find which
                        // section the tapped item belongs to.
                        toggleSelect(helper.bindingAdapterPosition, i)
                    }
                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(onEveStr: String?) {
    }




    override fun onResume() {
        // The title is read from preferences on every resume, with "" as the default, and cast to
        // String.
        titleView!!.text = SpUtils.get(mContext, Constants.titleNew, "") as String
        super.onResume()
    }

    /**
     * 清理View缓存
     */
    fun clearCache() {
        // Does nothing if findCachedView has never run.
        viewCache?.clear()
    }

    /**
     * 按id获取缓存的View，未缓存时查找后存入缓存
     */
    fun findCachedView(i:Int): View? {
        // The map is created on first use. A lookup that returns null is also stored, but it is
        // looked up again next time because a null entry reads the same as a missing one.
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        var view: View? = viewCache!!.get(i)
        if (view == null) {
            view = findViewById<View>(i)
            viewCache!!.put(i,view)
        }
        return view
    }
}
