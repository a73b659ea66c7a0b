/*
 * Hosts a ZXing scanner view, limited to QR codes, and opens any scanned text that starts with
 * "http" in AppLightActivity. onCreate builds the view, sets the format list, then asks for camera
 * permission and starts the camera only if it is granted. onResume restarts the camera when
 * permission is already held, and onPause and onDestroy stop it. Each scan result, whether
 * supported or not, leads to the activity finishing two seconds later.
 */
package com.calvotec.cms.ai.common

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bellalia.common.utils.RequesPermission
import com.bellalia.common.utils.ToastUtil
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.bridge.AppLightActivity
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout
import java.io.File
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * 扫描二维码，打开其中的网页链接
 */
class QrScannerActivity : TranslucentActivity(), ZXingScannerView.ResultHandler {

	private val SCAN_TIPS = "您还未通过资格审核，暂时无法浏览"
	private lateinit var mScannerView: ZXingScannerView
	val INTERNET_FAIR = "internetFair"
	private var mTelephone: String? = null
	private var mWeiXinUrl: String? = null
	private var mCurrentFile: File? = null
	private var mLitterApp: String? = null
	private var mNewPhotoUri: Uri? = null

	override fun contentViewRes(): Int {
		return R.layout.activity_qr_scan
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// initView must run before initData, because init() calls setFormats on the lateinit
		// mScannerView that initView assigns; swapping them would throw
		// UninitializedPropertyAccessException.
		initView()
		initData()
		// The camera is started only inside the granted branch, so a denial leaves the scanner
		// idle and shows only the toast.
		RequesPermission.requsetCamera(
			this
		) { allGranted, grantedList, deniedList ->
			if (allGranted) {
				mScannerView.setResultHandler(this)
				mScannerView.startCamera()
			} else {
				ToastUtil.showToast(this, R.string.camera_no_permission)
			}
		}
	}

	private fun initView() {
		val contentFrame = findViewById<ViewGroup>(R.id.scan_content_frame)
		// The scanner view is built in code and added to the layout frame rather than inflated.
		mScannerView = ZXingScannerView(this)   // Programmatically initialize the scanner view
		contentFrame.addView(mScannerView)

		mScannerView.setSquareViewFinder(true)
		val title = mHolder.getView(R.id.scan_title) as TitleLayout
		title.setBackClickListener(object : TitleLayout.OnBackClickListener {
			override fun onBackClicked() {
				finish()
			}
		})
	}

	private fun initData() {
		val intent = intent
		init()
	}

	private fun init() {
		val formats = ArrayList<BarcodeFormat>()
		formats.add(BarcodeFormat.QR_CODE)
		// Restricting the list to QR_CODE means other barcode types are not reported to
		// handleResult.
		mScannerView.setFormats(formats)
	}

	fun onClickBackBtn(view: View) {
		finish()
	}

	override fun onResume() {
		super.onResume()
		try {
			// Starting here only when CAMERA is already granted lets scanning resume after
			// returning to the foreground without asking for permission again.
			if (checkPermission(
					Manifest.permission.CAMERA,
					Process.myPid(),
					Process.myUid()
				) == PackageManager.PERMISSION_GRANTED
			) {
				mScannerView.setResultHandler(this)
				mScannerView.startCamera()
			}// Start camera on resume
		} catch (e: Exception) {

		}

	}

	override fun onPause() {
		super.onPause()
		try {
			// Releases the camera whenever the screen leaves the foreground; onResume starts it
			// again.
			mScannerView.stopCamera()
		} catch (e: Exception) {

		}

	}//stop camera on pause

	override fun handleResult(rawResult: Result?) {
		if (rawResult != null) {
			// Both http and https text pass this prefix test, while for example a plain phone
			// number falls through to the unsupported toast.
			if (rawResult.text.startsWith("http")) {
				AppLightActivity.start(this, rawResult.text )
			} else {
				ToastUtil.showToast(this, R.string.qr_not_support)
			}
		} else {
			ToastUtil.showToast(this, R.string.qr_not_support)
		}
		Log.w(TAG, "Contents = " + rawResult?.text + ", Format = " + rawResult?.barcodeFormat) // Prints scan results

		// Finishing after 2000 ms, even for unsupported input, leaves the toast time to show
		// before the screen closes.
		Handler().postDelayed({ finish() }, 2000)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

		super.onActivityResult(requestCode, resultCode, data)
	}

	override fun onDestroy() {
		super.onDestroy()
		try {
			// Stops the camera a second time in case the activity is destroyed without a matching
			// pause.
			mScannerView.stopCamera()
		} catch (e: Exception) {

		}

	}

	private val TAG = QrScannerActivity::class.java.simpleName

	private val ADD_PATIENT = 1001
	private val WX_QR_SCANNING = 1002
	private val GET_PATIENT = 1003
	private val REQUEST_CODE_CAPTURE_CROP_PHOTO = 1
	private val REQUEST_CODE_PICK_CROP_PHOTO = 2
	private val REQUEST_CODE_CROP_PHOTO = 3

	fun onClickChoosePhotoBtn(view: View) {

	}

}
