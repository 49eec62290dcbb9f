/*
 * Lets the user pick a province, then a city, then a district by opening this same screen once per
 * level, each instance loading its own area list through the presenter. The "level" extra decides
 * what a tap does: levels 1 and 2 start a child instance for result with the tapped area_id, and
 * any other level returns the chosen district. Results travel back up the chain: the city instance
 * adds its parent's id and title as the area1 keys, and the province instance forwards the intent
 * unchanged. initAreaData dereferences mShopPresenter with !!, so createPresenter must have run
 * first.
 */
package com.telnenix.legal.activity.purchase.activity

import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.google.gson.Gson
import com.telnenix.legal.R
import com.telnenix.legal.activity.purchase.adapter.CommAdapter
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder
import com.telnenix.legal.activity.purchase.beans.ShopAreaBean
import com.telnenix.legal.base.BaseMvpActivity
import com.telnenix.legal.contract.shopContract
import com.telnenix.legal.presenter.ShopPresenter
import com.telnenix.legal.utils.ToastUtil
import com.lzy.okgo.model.HttpParams

import org.json.JSONObject

class ShopAreaActivity : BaseMvpActivity<ShopPresenter>(), shopContract.ShowViewContract<String> {

    var mShopPresenter: ShopPresenter? = null

    var title: TextView? = null
    var backview: ImageView? = null
    var listview: ListView? = null

    /**
     * Backing list shared with mcAdapter; onShopSuccess refills this same object in place so the
     * adapter keeps seeing it.
     */
    var lists: MutableList<ShopAreaBean.DataBean> = ArrayList()
    var mcAdapter: CommAdapter<ShopAreaBean.DataBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        title = findViewById(R.id.title)
        backview = findViewById(R.id.backview)

        backview!!.setOnClickListener {
            finish()
        }

        listview = findViewById(R.id.listview)
        mcAdapter = object : CommAdapter<ShopAreaBean.DataBean>(lists, mContext, R.layout.layout_register_item) {
            override fun convert(vHolder: ViewHolder, dataBean: ShopAreaBean.DataBean, position: Int) {
                vHolder.setText(R.id.tv_register_select, dataBean.title)
            }
        }
        listview!!.adapter = mcAdapter
        // The level checks read this activity's intent, because each inner `val intent` is
        // declared only inside its branch; the else branch names the outer one explicitly for the
        // same reason.
        listview!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if ("1".equals(intent.extras?.getString("level"))) {
                //省

                val intent = Intent(this, ShopAreaActivity::class.java)
                intent.putExtra("area_id", "" + lists[position].area_id)
                intent.putExtra("area_title", "" + lists[position].title)
                intent.putExtra("level", "2")

                startActivityForResult(intent, 4097)
            } else if ("2".equals(intent.extras?.getString("level"))) {
                //市

                val intent = Intent(this, ShopAreaActivity::class.java)
                intent.putExtra("area_id", "" + lists[position].area_id)
                intent.putExtra("area2_title", "" + lists[position].title)
                intent.putExtra("level", "3")

                startActivityForResult(intent, 4098)

            } else {
//                区县
                val intent = Intent()
                // At level 3, area_id and area2_title are the city's id and title, passed in by
                // the level-2 parent.
                intent.putExtra("area2", this@ShopAreaActivity.intent.extras?.getString("area_id"))
                intent.putExtra("area2_title", "" + this@ShopAreaActivity.intent.extras?.getString("area2_title"))

                intent.putExtra("area3", "" + lists[position].area_id)
                intent.putExtra("area3_title", "" + lists[position].title)
                setResult(RESULT_OK, intent)
                finish()
            }


        }

        initAreaData()

    }

    /**
     * data is null when the child closed without setting a result, for example through backview,
     * so nothing is passed on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        // Code 4097 means the child was the city screen, whose result already holds the area1,
        // area2 and area3 keys.
        if (requestCode == 4097) {
            setResult(RESULT_OK, data)
            finish()
        } else if (requestCode == 4098) {
            // The city screen's own area_id and area_title extras are the province chosen one
            // level up.
            data.putExtra("area1", intent.extras?.getString("area_id"))
            data.putExtra("area1_title", "" + intent.extras?.getString("area_title"))
            setResult(RESULT_OK, data)
            finish()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_area
    }

    fun initAreaData() {
        var params = HttpParams()
        // Only an area_id equal to the empty string is left out of the request.
        if (!"".equals(intent.extras?.getString("area_id"))) {
            params.put("area_id", intent.extras?.getString("area_id"))
        }
        params.put("level", intent.extras?.getString("level"))
        mShopPresenter!!.getAreaAddress(params)
    }

    override fun createPresenter(): ShopPresenter {
        mShopPresenter = ShopPresenter()
        return mShopPresenter as ShopPresenter
    }

    override fun onError(errMessage: String) {
        ToastUtil.toastShortMessage(errMessage)
    }

    override fun onShopSuccess(t: String) {

        // The response is a JSON envelope whose "value" field is itself JSON text, parsed by Gson
        // into ShopAreaBean.
        if ("shopAreaAddress".equals(JSONObject(t).optString("name"))) {
            val jsonData = JSONObject(t).optString("value")
            val bean =
                    Gson().fromJson<ShopAreaBean>(jsonData, ShopAreaBean::class.java)
            // Clearing first makes a repeated response replace the list rather than append to it.
            lists.clear()

            this.lists.addAll(bean.data)
            mcAdapter!!.notifyDataSetChanged()
        }


    }

    override fun initData() {

    }


}
