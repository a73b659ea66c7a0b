/*
 * Shows a bottom-sheet dialog describing one doctor service package, with its icon, name, price
 * text and two descriptions. The constructor inflates the layout, binds the views, fills them from
 * the given CommonDoctorOpenService and pins the window to the bottom at full width. The action
 * button's label depends on whether the service is open. Its click is passed on to
 * onNextClickListener, which leaves the purchase or invite action to the caller.
 */
package com.bellalia.common.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ScreenUtils
import com.bellalia.common.R
import com.bellalia.common.bean.CommonDoctorOpenService
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.utils.BackgroudDrawableUtil
import com.bellalia.common.utils.CommonUtils
import com.bellalia.common.utils.DisplayUtil

class CommonServiceInfoDialog(
    val mContext: Context,
    var doctorOpenService: CommonDoctorOpenService
) :
    Dialog(mContext, R.style.CommonBottomDialog) {

    var packName: String = ""
    var drawable: Drawable? = null
    lateinit var serviceImgIv: ImageView
    lateinit var serviceNameIv: TextView
    lateinit var servicePriceTv: TextView
    lateinit var serviceDes1Tv: TextView
    lateinit var serviceDes2Tv: TextView
    lateinit var dialogNextTv: TextView
    lateinit var dialogInfoContainer: ConstraintLayout
    lateinit var dialogServiceContainer: LinearLayout
    /**
     * The listener is read at click time, so it can be set after construction; while it is null,
     * taps on the button do nothing.
     */
    var onNextClickListener: OnDialogNextClickListener? = null

    /**
     * Order matters: views can only be found after setContentView, and setupView reads the
     * lateinit views that initView assigns.
     */
    init {
        setContentView(R.layout.common_dialog_buy_service)
        initView()
        setupView()
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            it.setGravity(Gravity.BOTTOM)
        }
    }

    private fun initView() {
        serviceImgIv = findViewById(R.id.service_img_iv)
        serviceNameIv = findViewById(R.id.service_name_tv)
        servicePriceTv = findViewById(R.id.service_price_tv)
        serviceDes1Tv = findViewById(R.id.service_des_1_tv)
        serviceDes2Tv = findViewById(R.id.service_des_2_tv)
        dialogNextTv = findViewById(R.id.buy_service_btn)
        dialogInfoContainer = findViewById(R.id.dialog_info_container)
        dialogServiceContainer = findViewById(R.id.dialog_service_container)
    }

    private fun setupView() {
        dialogInfoContainer.background =
            BackgroudDrawableUtil.createGradientDrawable(
                DisplayUtil.dip2px(mContext, 4f),
                -0xb0908
            )
        dialogNextTv.background = BackgroudDrawableUtil.createGradientDrawable(
            DisplayUtil.dip2px(
                mContext,
                22f
            ), -0xcb9d01
        )
        dialogNextTv.setOnClickListener { onNextClickListener?.onNextClick(it) }
        // Only a fixed pixel height is capped, at screen width × 474/375, so a screen 1080 px wide
        // gives 1365; WRAP_CONTENT and MATCH_PARENT are negative and pass through unchanged.
        if (dialogServiceContainer.layoutParams.height > ScreenUtils.getScreenWidth() * 474 / 375) {
            dialogServiceContainer.layoutParams.height = ScreenUtils.getScreenWidth() * 474 / 375
        }
        // doctorOpenService is read only here during construction, so assigning a new one later
        // does not refresh the views.
        GlideUtils.loadPic(context, doctorOpenService.packIcon, serviceImgIv)
        serviceNameIv.text = doctorOpenService.packName
        // A service that is not open shows no price and offers an invitation instead of a
        // purchase.
        if (doctorOpenService.open) {
            servicePriceTv.text = getServiceUnit(context, doctorOpenService)
            dialogNextTv.text = "立刻购买"
        } else {
            servicePriceTv.text = "未开通"
            dialogNextTv.text = "邀请医生开通该服务"
        }
        serviceDes1Tv.text = doctorOpenService.description
        serviceDes2Tv.text = doctorOpenService.detailedDescription
    }

    /**
     * Starts from the per-time price format. packType 11 with a non-empty consultationTimeStr
     * drops any /次 from that text and appends a slash and the time instead. packType 2 switches to
     * the monthly format, and every other type keeps the per-time text.
     */
    fun getServiceUnit(context: Context, serviceInfo: CommonDoctorOpenService): String {
        var price = context.getString(
            R.string.common_format_money_every_time,
            CommonUtils.getNormalMoney(serviceInfo.price)
        )
        if (serviceInfo.packType == 11) {
            val consultationTimeStr = serviceInfo.consultationTimeStr
            if (consultationTimeStr.isNotEmpty()) {
                price = price.replace("/次", "") + "/" + serviceInfo.consultationTimeStr
            }
        } else if (serviceInfo.packType == 2) {
            price = context.getString(
                R.string.common_format_money_monthly,
                CommonUtils.getNormalMoney(serviceInfo.price)
            )
        }
        return price
    }

    interface OnDialogNextClickListener {
        fun onNextClick(
            view: View
        )
    }
}
