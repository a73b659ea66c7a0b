/*
 * A bottom-sheet dialog where the user picks files from the system chooser; each file starts
 * uploading as soon as it is picked, and the list goes to the caller once every upload has
 * finished. Picking runs goChooseFile, then onActivityResult, uriConvertChatFileInfo,
 * addChoosedFile and uploadFile. The upload callbacks write state, progress and resource id onto
 * the same ChooseFileInfo objects held in mPictureList. That list is shared with
 * ChooseFileAdapter, so the callbacks post item refreshes through the handler and recheck whether
 * submit is allowed. The dialog must be built with an OnSubmitListener, or onCreate dismisses it.
 */
package com.calvotec.cms.ai.chat.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.DcLog
import com.bellalia.common.utils.RequesPermission
import com.bellalia.common.utils.StringUtils
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.chat.adapter.ChooseFileAdapter
import com.calvotec.cms.ai.chat.bean.ChooseFileInfo
import com.calvotec.cms.ai.http.GptsRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.uploader.FileUploader
import com.calvotec.cms.ai.utils.AppUtil
import com.calvotec.cms.ai.utils.FileHelper
import java.io.File
import java.util.UUID

class ChatUploadProgressDialog(context: Context? = null, val submitListener: OnSubmitListener? = null) :
    DialogFragment() {
    /**
     * Request code that onActivityResult checks, so only results from this dialog's own chooser
     * are handled.
     */
    private val REQUEST_GET_FILES: Int = 1

    /**
     * The no-argument Handler binds to the looper of the thread that creates the dialog;
     * runOnUiThread posts all adapter and button updates from the upload callbacks to it.
     */
    private val handler = Handler()

    private val TAG = "ChatUploadProgressDialog"

    private lateinit var submitButton: Button

    private lateinit var chatPictureRecycleView: RecyclerView
    private lateinit var chatChoosePicAdapter: ChooseFileAdapter

    /**
     * The same list instance is handed to ChooseFileAdapter, so adding to it or changing an item's
     * fields is what the adapter shows once it is notified.
     */
    private val mPictureList: ArrayList<ChooseFileInfo> = ArrayList()

    /**
     * Gets the whole list, including every item's resoureId and gptTokenNum set by the upload
     * callbacks.
     */
    interface OnSubmitListener {
        fun onSubmit(fileList: ArrayList<ChooseFileInfo>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NormalDialog)
        // Re-created by the system (rotation, process restore), it has no listener to hand the files to: it closes.
        if (submitListener == null) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Touching outside or pressing back cannot close the dialog, so the cancel button and a
        // system re-creation are the only ways it dismisses itself.
        dialog?.setCanceledOnTouchOutside(false)
        this.isCancelable = false
        dialog?.window?.let {
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            it.setGravity(Gravity.BOTTOM)
            it.attributes = lp
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the root layout's own width is not applied; onStart widens
        // the window to full width instead.
        return LayoutInflater.from(context).inflate(R.layout.dialog_upload_arch_progress, null, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        submitButton = view.findViewById(R.id.upload_attachment_submit)
        // The list is passed as is, not copied. The button's enabled state from
        // setSubmitButtonEnable is what keeps unfinished uploads out.
        submitButton.setOnClickListener {
            submitListener?.onSubmit(mPictureList)
        }
        val uploadImageView = view.findViewById<ImageView>(R.id.upload_attachment_add)
        uploadImageView.setOnClickListener {
            goChooseFile()
        }
        view.findViewById<Button>(R.id.upload_attachment_cancel).setOnClickListener {
            this.dismiss()
        }

        chatChoosePicAdapter =
            ChooseFileAdapter(requireContext(), mPictureList, object : ChooseFileAdapter.OnChooseFileEventListener<ChooseFileInfo>{
                override fun onExecuteUpload(chooseFileInfo: ChooseFileInfo) {
                    uploadFile(chooseFileInfo)
                }

                // The upload is cancelled by the item's path, which is the same absolute path that
                // uriConvertChatFileInfo stored.
                override fun onDelete(item: ChooseFileInfo, index: Int) {
                    // state 3: upload in progress
                    if (item.state == 3) {
                        AppUtil.cancelFile(item.path)
                    }
                    chatChoosePicAdapter.update(mPictureList)
                    setSubmitButtonEnable()
                }
            })
        chatPictureRecycleView = view.findViewById(R.id.upload_attachment_recycle)
        chatPictureRecycleView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        chatPictureRecycleView.adapter = chatChoosePicAdapter
    }

    private fun goChooseFile() {
        // 选择文件
        val permissionList =
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        // The chooser opens only when storage access is granted; on a denial the callback does
        // nothing and no file is added.
        RequesPermission.requestPermission(
            requireContext(),
            permissionList,
            getString(R.string.request_permission_storage_alert_msg),
            R.string.permission_file_rw_hint,
            { isGran: Boolean, neverAsk: Boolean, _: Boolean ->
                if (isGran) {
                    val intentChooseFiles = Intent(Intent.ACTION_GET_CONTENT)
                    intentChooseFiles.type = "*/*"
                    // With multiple selection allowed, the result may come back in clipData
                    // instead of data, and onActivityResult handles both.
                    intentChooseFiles.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    startActivityForResult(
                        Intent.createChooser(
                            intentChooseFiles,
                            getString(R.string.choose_file)
                        ), REQUEST_GET_FILES
                    )
                }
            },
            true,
            true,
            requireContext().packageName
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK
            && requestCode == REQUEST_GET_FILES
        ) {
            // Set when any picked file has an unsupported type, so that only one toast is shown
            // after the loop, however many files were rejected.
            var notSupportFileType = false
            // Checked before data.data because a multi-select result carries its items in
            // clipData.
            if (data?.clipData != null) {
                // 选择多个文件
                for (i in 0 until data.clipData!!.itemCount) {
                    val fileUri: Uri = data.clipData!!.getItemAt(i).uri
                    // 根据URI 获得文件绝对路径
                    val itemInfo = uriConvertChatFileInfo(fileUri)
                    itemInfo?.let {
                        // Unsupported files are skipped, but the loop goes on with the rest; files
                        // whose path can't be resolved (null itemInfo) are dropped without a
                        // toast.
                        if (!ChooseFileInfo.supportFiles(itemInfo.mineType)) {
                            notSupportFileType = true
                            return@let
                        }
                        addChoosedFile(itemInfo)
                    }
                }
            } else if (data?.data != null) {
                // 选择一个文件
                val fileUri: Uri = data.data!!
                // 根据URI 获得文件绝对路径
                val itemInfo = uriConvertChatFileInfo(fileUri)
                itemInfo?.let {
                    if (!ChooseFileInfo.supportFiles(itemInfo.mineType)) {
                        notSupportFileType = true
                        return@let
                    }
                    addChoosedFile(itemInfo)
                }
            }
            if (notSupportFileType) {
                ToastUtils.make().setBgColor(-0xcccccd).setTextColor(Color.WHITE)
                    .setDurationIsLong(true)
                    .show(R.string.chat_ai_support_file_type)
            }
        }
    }

    /**
     * Returns null when the path can't be resolved (the !! throws and the catch swallows it), when
     * the file doesn't exist, or when building the info throws.
     */
    private fun uriConvertChatFileInfo(fileUri: Uri?): ChooseFileInfo? {
        try {
            val abPath = FileHelper.getFileAbsolutePath(requireContext(), fileUri)
            val file = File(abPath!!)
            if (file.exists()) {
                val pointTmpIdx = file.name.lastIndexOf(".")
                val name = file.name
                val size = file.length()
                var ext = ""
                var mimeType = "*/*"
                var fileMime = "unkown"
                if (pointTmpIdx > 0) {
                    ext = file.name.substring(pointTmpIdx + 1);
                    mimeType = StringUtils.getMimeType(ext)
                    fileMime = ChooseFileInfo.getFileMime(ext)
                }
                // message type 1: picture, 2: file
                if (mimeType.startsWith("image")) {
                    return ChooseFileInfo(
                        1,
                        abPath,
                        name,
                        size,
                        mimeType,
                        fileMime,
                        fileUri,
                        ext
                    )
                } else {
                    return ChooseFileInfo(
                        2,
                        abPath,
                        name,
                        size,
                        mimeType,
                        fileMime,
                        fileUri,
                        ext
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * The file is added to the list before its upload starts, so upload callbacks can find it with
     * indexOf.
     */
    private fun addChoosedFile(fileInfo: ChooseFileInfo) {
        mPictureList.add(fileInfo)
        chatChoosePicAdapter.notifyDataSetChanged()
        uploadFile(fileInfo)
        chatChoosePicAdapter.update(mPictureList)
        // The new item is not yet in state 1, so this disables submit until its upload succeeds.
        setSubmitButtonEnable()
    }

    private fun uploadFile(fileInfo: ChooseFileInfo) {
        uploadFile(fileInfo, object : SimpleListener() {
            override fun onSuccess(text: String) {
                super.onSuccess(text)
                try {
                    // The response must contain a "data" object; its resourceId and tokenCount are
                    // copied onto the item. A missing key or a parse error is treated as a failed
                    // upload, and state 1 is never set.
                    val js = JSONObject.parseObject(text)
                    if (js.containsKey("data")) {
                        val data = js.getJSONObject("data")
                        fileInfo.resoureId = data.getString("resourceId")
                        val fileTokens = data.getInteger("tokenCount")
                        fileInfo.gptTokenNum = fileTokens
                    } else {
                        onError(1, text)
                        return
                    }
                } catch (e: Exception) {
                    onError(1, text)
                    return
                }
                // state 1: upload finished
                fileInfo.state = 1
                // Items picked twice from the same path are separate objects, so this gives each
                // of them the new resource id; only fileInfo itself gets the state and token
                // count.
                for (item in mPictureList) {
                    if (item.path == fileInfo.path) {
                        item.resoureId = fileInfo.resoureId
                    }
                }
                // The success callback may run off the main thread, so the adapter and button are
                // updated through the handler.
                runOnUiThread {
                    chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo))
                    setSubmitButtonEnable()
                }
            }

            override fun onError(code: Int, error: String) {
                // state 2: upload failed
                fileInfo.state = 2
                DcLog.d(TAG, "uploadFile onError: $error")
                runOnUiThread {
                    chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo))
                    setSubmitButtonEnable()
                }
            }

            override fun onProgress(key: String, percent: Double) {
                super.onProgress(key, percent)
                val oldProgress = fileInfo.uploadProgress
                // percent is a fraction; for example, 512 of 2048 bytes gives 0.25, and 0.25 × 100
                // truncates to 25.
                val progress = (percent * 100).toInt()
                // state 3: upload in progress
                fileInfo.state = 3
                // Refreshes the item only when the whole-number percent changes, so many small
                // byte callbacks cause at most about a hundred redraws.
                if (oldProgress != progress) {
                    fileInfo.uploadProgress = progress
                    runOnUiThread {
                        chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo))
                    }
                }
            }
        })
    }

    /**
     * Turns FileUploader's byte counts and raw results into SimpleListener calls; every failure is
     * reported as code 1.
     */
    private fun uploadFile(fileInfo: ChooseFileInfo, lis: SimpleListener) {
        val realFile = File(fileInfo.path)
        // The key is the file name when the file is on disk, and a random UUID otherwise. It is
        // stored on the item and passed with each progress call.
        val key = if (realFile.exists()) {
            realFile.name
        } else {
            UUID.randomUUID().toString()
        }
        fileInfo.uploadFileKey = key
        FileUploader.uploadFile(
            GptsRequest.getFullUrl("/file/upDownload/uploadWholeFileReturnTokens"),
            realFile,
            object : FileUploader.UploaderStateListener {
                override fun onProgress(bytesWritten: Long, contentLength: Long) {
                    // Sends the fraction of bytes written; the other uploadFile multiplies it by
                    // 100 for display.
                    lis.onProgress(key, bytesWritten.toDouble() / contentLength)
                }

                override fun onSuccess(result: String) {
                    lis.onSuccess(result)
                }

                override fun onFailure(result: String) {
                    lis.onError(1, result)
                }
            }
        )
    }

    /**
     * Submit is enabled when the list is empty or every item is in state 1. For example, three
     * files with two done gives 2 ≠ 3 and a non-empty list, so the button is disabled; with no
     * files it stays enabled.
     */
    internal fun setSubmitButtonEnable() {
        val successFile = mPictureList.count { file -> file.state == 1 }
        submitButton.isEnabled = !(successFile != mPictureList.size && mPictureList.size != 0)
    }

    /**
     * Runs the runnable later on the handler's looper, never immediately, even when called from
     * that thread.
     */
    internal fun runOnUiThread(runnable: Runnable) {
        handler.post(runnable)
    }

}
