/*
 * A dialog pinned to the screen bottom shows two wheels, one for the province and one for the
 * city, and reports both names through OnAddressListener when the confirm text is tapped.
 * Provinces come from the shared CommonInstance cache, or from a GET request with id 0 when that
 * cache is null. Cities are fetched per province by its code and stored in that province's
 * children array. onCreate runs initView before setupView so that the lateinit views exist before
 * listeners are attached.
 */
package com.bellalia.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bellalia.common.CommonInstance
import com.bellalia.common.R
import com.bellalia.common.adapter.CommonAbstractWheelTextAdapter
import com.bellalia.common.bean.CommonAreaInfo
import com.bellalia.common.widget.wheel.WheelView
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback

class CommonSelectAreaDialog(context: Context, themeResId: Int) : Dialog(context, themeResId), View.OnClickListener {

    lateinit var cancelTxt: TextView
    lateinit var sureTxt: TextView
    lateinit var cityWv: WheelView
    lateinit var provinceWv: WheelView

    /**
     * These names are matched against item names to preselect wheel positions; a null or unmatched
     * name falls back to index 0.
     */
    var selectedProvice: String? = null
    var selectedCity: String? = null
    var mOnAddressListener: OnAddressListener? = null
    /**
     * Provinces are shared with CommonInstance, so loaded provinces and any city children attached
     * to them outlive this dialog instance.
     */
    var provinceList: Array<CommonAreaInfo>? = CommonInstance.provinceList

    companion object {
        /**
         * Requested with an id parameter: 0 for provinces, or a province code for its cities.
         */
        const val REQUESTN_URL = "health/base/getArea"
        const val TYPE_PROVINCE = 1
        const val TYPE_CITY = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_select_area)
        initView()
        setupView()
        // When provinceList is still null, this sets an adapter with zero items and fillCityView
        // returns early; the network callback fills the wheels later.
        fillProvinceView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel_txt -> dismiss()
            R.id.sure_txt -> {
                // If either list is missing, the tap does nothing and the dialog stays open.
                val p = provinceList?.get(provinceWv.currentItem) ?: return
                val c = p.children?.get(cityWv.currentItem) ?: return
                mOnAddressListener?.onClick(p.name, c.name)
                dismiss()
            }
        }
    }

    fun initView() {
        cancelTxt = findViewById(R.id.cancel_txt)
        sureTxt = findViewById(R.id.sure_txt)
        provinceWv = findViewById(R.id.province_wv)
        cityWv = findViewById(R.id.city_wv)

        val changeAddressLayout = findViewById<LinearLayout>(R.id.change_address_layout)
        val params: ViewGroup.LayoutParams = changeAddressLayout.layoutParams
        // Full screen width plus bottom gravity makes the dialog span the bottom edge.
        params.width = context.resources.displayMetrics.widthPixels
        changeAddressLayout.layoutParams = params
        window?.setGravity(Gravity.BOTTOM)
    }

    fun setupView() {
        if (provinceList == null) {
            getData(TYPE_PROVINCE, 0)
        } else {
            fillProvinceView()
        }

        provinceWv.addChangingListener { _, _, newValue ->
            provinceWv.viewAdapter = AddressTextAdapter(context, provinceList, newValue)
            fillCityView(newValue)
        }

        cityWv.addChangingListener { _, _, newValue ->
            val province = provinceList?.get(provinceWv.currentItem) ?: return@addChangingListener
            cityWv.viewAdapter = AddressTextAdapter(context, province.children, newValue)
            cityWv.currentItem = newValue
        }

        cancelTxt.setOnClickListener(this)
        sureTxt.setOnClickListener(this)
    }

    fun fillProvinceView() {
        // With provinces A, B, C and selectedProvice "B", index 1 is chosen; with no match,
        // indexOfFirst gives -1, takeIf turns it into null, and 0 is used.
        val selected = provinceList?.indexOfFirst { it.name == selectedProvice }?.takeIf { it >= 0 } ?: 0
        provinceWv.viewAdapter = AddressTextAdapter(context, provinceList, selected)
        provinceWv.currentItem = selected
        fillCityView(selected)
    }

    fun fillCityView(currentPos: Int) {
        val p = provinceList?.get(currentPos) ?: return
        if (p.children == null) {
            // The city wheel keeps its previous adapter until the response arrives.
            getData(TYPE_CITY, p.code)
        } else {
            val selected = p.children?.indexOfFirst { it.name == selectedCity }?.takeIf { it >= 0 } ?: 0
            cityWv.viewAdapter = AddressTextAdapter(context, p.children, selected)
            cityWv.currentItem = selected
        }
    }

    private fun getData(type: Int, code: Int) {
        val params = RequestParams.builder()
        params.putParam("id", code)
        val request = RequestBean.builder().setParams(params).setMethod("GET").setUrl(REQUESTN_URL)
        DcNet.with(context).doAsynRequest(request, object : NormalResponseCallback<List<CommonAreaInfo>>() {
            override fun onSuccessful(json: String?, list: List<CommonAreaInfo>?) {
                if (type == TYPE_PROVINCE) {
                    provinceList = list?.toTypedArray()
                    // Caching here lets later dialogs skip the province request.
                    CommonInstance.provinceList = provinceList
                    fillProvinceView()
                } else if (type == TYPE_CITY) {
                    //获取市级，插入到对应的区数据中
                    val selected = provinceList?.indexOfFirst { it.code == code } ?: 0
                    val province = provinceList?.get(selected) ?: return
                    // Storing the cities on the shared province object means selecting it again
                    // takes fillCityView's cached branch instead of sending another request.
                    province.children = list?.toTypedArray()
                    // The wheel has moved to another province; its cities are kept for later use only.
                    if (provinceWv.currentItem != selected) return
                    // Finds the first city named selectedCity, giving -1 when there is none, which
                    // mpos then maps to 0.
                    val index = if (province.children != null) {
                        var ret = -1
                        province.children?.forEachIndexed { index, commonAreaInfo ->
                            if (ret < 0 && commonAreaInfo.name == selectedCity) {
                                ret = index
                            }
                        }
                        ret
                    } else {
                        0
                    }
                    val mpos = if (index >= 0) index else 0
                    cityWv.viewAdapter = AddressTextAdapter(context, list?.toTypedArray(), mpos)
                    cityWv.currentItem = mpos
                }
            }

            // Failures are ignored; children stays null, so selecting the province again sends a
            // new request.
            override fun onFailure(code: Int, errorMsg: String?, json: String?, obj: ResponseBean?) {}
        })
    }

    fun setOnAddressListener(onAddressListener: OnAddressListener?) {
        this.mOnAddressListener = onAddressListener
    }

    interface OnAddressListener {
        fun onClick(province: String, city: String)
    }


    /**
     * currentItem is passed to the base adapter so it knows which row is current; item text goes
     * into item_txt of common_item_area.
     */
    class AddressTextAdapter(context: Context?, list: Array<CommonAreaInfo>?, currentItem: Int) : CommonAbstractWheelTextAdapter(context, R.layout.common_item_area, 0, currentItem, 18, 16) {

        var list: Array<CommonAreaInfo>? = null

        init {
            this.list = list
            setItemTextResource(R.id.item_txt)
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup?): View? {
            return super.getItem(index, cachedView, parent)
        }

        override fun getItemsCount(): Int {
            // A null list counts as zero items, so the wheel shows nothing instead of failing.
            return if (list == null) 0 else list!!.size
        }

        override fun getItemText(index: Int): CharSequence {
            if (list == null || list!!.isEmpty()) return ""
            else return list!![index].name
        }

    }
}
