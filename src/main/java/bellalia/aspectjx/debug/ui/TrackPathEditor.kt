/*
 * A floating debug window, built on TrackDebug, edits how one tracked event (info) maps to a
 * configured page and name, and edits the event's parameter JSON. onViewCreate looks up the views,
 * attaches their listeners, fills the path from info.name, shows any "text" list found in
 * info.eventParam and then applies a stored mapping from mappingData. Saving posts the original
 * and mapped page/name to the server and refreshes TrackCache on success. etParams holds the
 * parameter JSON as text, and object mode mirrors that text into a ParamAdapter list. The window
 * height is remeasured through wm whenever the add-parameter panel opens or closes.
 */
package bellalia.aspectjx.debug.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bellalia.common.http.DcLogResponse
import com.bellalia.common.utils.AbsCommonUtils
import com.bellalia.common.utils.MD5
import com.bellalia.dclog.R
import com.bellalia.dclog.UrlConstants
import com.bellalia.dclog.utils.BasicDataUtils
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback
import com.bellalia.router.simpleImpl.DApplicationLike

import bellalia.aspectjx.TrackManager
import bellalia.aspectjx.dbs.TrackCache
import bellalia.aspectjx.dbs.models.TrackConfig
import bellalia.aspectjx.dbs.models.TrackInfo
import bellalia.aspectjx.debug.TrackDebug
import bellalia.aspectjx.model.StringMap
import bellalia.aspectjx.track.data.ReflectContent
import bellalia.aspectjx.track.data.ReflectState

import java.sql.SQLException

/**
 * info is the event being edited; onDismiss runs after the base class's exist() teardown.
 */
class TrackPathEditor(val info: TrackInfo, val onDismiss: () -> Unit) : TrackDebug() {
    /**
     * Tap counter for tvPathTranslate, starting at 1; each tap increments it and passes full % 2
     * == 1 to translatePath, so the first tap passes false (2 % 2 == 0) and the second passes
     * true.
     */
    var full = 1
    /**
     * initData appends this to the title, and uploadToNet stops with a prompt while it is empty.
     */
    var eventId = ""

    lateinit var etPath: EditText
    lateinit var etPage: EditText
    lateinit var etName: EditText
    lateinit var etParams: EditText
    lateinit var tvTitle: TextView
    lateinit var btnText: TextView
    lateinit var rcvParam: RecyclerView
    lateinit var tvSave: TextView
    lateinit var btnUpload: TextView
    /**
     * reSetConfig writes into this, so it must be assigned before an upload; reading an unassigned
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var config: TrackConfig
    lateinit var name: String
    /**
     * Panel for adding one key/value parameter; resetNewParams shows it and its done button hides
     * it.
     */
    lateinit var rlNewParamContent: LinearLayout

    override fun getMoveViewId(itemView: View) = R.id.btnSave

    override fun createView(context: Context): View {
        return View.inflate(context, R.layout.track_debug_path_editor, null)
    }

    override fun onViewCreate(itemView: View) {
        itemView.findViewById<View>(R.id.btnSave).isSelected = true
        val btnUpload = itemView.findViewById<Button>(R.id.btnUpload)
        btnUpload.setOnClickListener {
            uploadToNet()
        }
        this.btnUpload = btnUpload

        btnText = itemView.findViewById(R.id.btn_text)
        itemView.findViewById<TextView>(R.id.tvHelp).setOnClickListener {
            TrackDebugHelp(TrackDebugHelp.debugPathEditHelp, false, true).show(context)
        }

        tvTitle = itemView.findViewById(R.id.tvTitle)
        etPath = itemView.findViewById(R.id.etPath)
        setOperatorTxt(itemView.findViewById(R.id.tvPathTitle), etPath)
        itemView.findViewById<TextView>(R.id.tvPathTranslate).setOnClickListener {
            full++
            etPath.setText(translatePath(full % 2 == 1, etPath.text.toString()))
        }

        etPage = itemView.findViewById(R.id.etPage)
        setOperatorTxt(itemView.findViewById(R.id.tvPageCP), etPage)
        etName = itemView.findViewById(R.id.etName)
        setOperatorTxt(itemView.findViewById(R.id.tvNameCP), etName)
        tvSave = itemView.findViewById(R.id.tvSave)

        // This default name is set before setOlcConfig runs, so a stored mapping for the event
        // replaces it.
        if (info.name.contains("_Appear")) {
            etName.setText("页面出现")
        }

        // Only a non-empty "text" list in the event params reveals btnText, which shows the list's
        // toString form, e.g. [OK, Cancel].
        val jsonAny = JSON.parse(info.eventParam) as Map<*, *>?
        jsonAny?.let {
            (it["text"] as List<*>?)?.let { list ->
                if (list.isNotEmpty()) {
                    btnText.visibility = View.VISIBLE
                    btnText.text = list.toString()
                    btnText.setTextColor(Color.BLACK)
                }
            }
        }

        itemView.findViewById<TextView>(R.id.tvPageSearch).setOnClickListener {
            searchEvent(itemView.findViewById(R.id.rvEvents))
        }

        rcvParam = itemView.findViewById(R.id.rcvParam)
        etParams = itemView.findViewById(R.id.etParams)
        val tvJsonObject = itemView.findViewById<TextView>(R.id.tvJsonObject)
        val tvJsonTxt = itemView.findViewById<TextView>(R.id.tvJsonTxt)
        val tvParamCP = itemView.findViewById<TextView>(R.id.tvParamCP)
        setOperatorTxt(tvParamCP, etParams)
        // Object mode shows the parsed key/value list; text mode shows the raw JSON editor and its
        // copy button.
        tvJsonObject.setOnClickListener {
            it.isSelected = true
            tvJsonTxt.isSelected = false
            tvParamCP.visibility = View.GONE
            changeJsonMode(true)
        }
        tvJsonTxt.setOnClickListener {
            it.isSelected = true
            tvJsonObject.isSelected = false
            tvParamCP.visibility = View.VISIBLE
            changeJsonMode(false)
        }

        tvSave.setOnClickListener {
            // Both page and name are required before anything is sent to the server.
            if (etPage.text.isEmpty() || etName.text.isEmpty()) {
                Toast.makeText(context, "请填写配置信息", Toast.LENGTH_SHORT).show()
            } else {
                saveConfig()
            }
        }

        rlNewParamContent = itemView.findViewById(R.id.rlNewParamContent)
        itemView.findViewById<View>(R.id.tvParamAdd).setOnClickListener {
            resetNewParams("", "")
        }

        // Order matters: initData fills the path and title first, the click selects object mode
        // and parses the still-empty etParams as "{}", and setOlcConfig runs last so stored
        // mappings win over defaults.
        initData()
        tvJsonObject.performClick()
        setOlcConfig()
    }

    /**
     * An entry matches on name alone unless info.name contains Chinese (per
     * BasicDataUtils.checkChinese), in which case the page must also match; the loop does not
     * stop, so a later match overwrites an earlier one.
     */
    private fun setOlcConfig() {
        mappingData.forEach { mappingDataModel ->
            if (info.name == mappingDataModel.name &&
                    (!BasicDataUtils.checkChinese(info.name) || info.page == mappingDataModel.page)) {
                etName.setText(mappingDataModel.mapping_name)
                etPage.setText(mappingDataModel.mapping_page)
            }
        }
    }

    /**
     * The request pairs the event's own page/name with the edited mapping; packagename is null
     * when TrackManager.app is null.
     */
    private fun saveConfig() {
        val requestJSONObject = JSONObject().apply {
            put("page", info.page)
            put("name", info.name)
            put("mapping_page", etPage.text.toString())
            put("mapping_name", etName.text.toString())
            put("client_type", "android")
            put("packagename", TrackManager.app?.packageName)
        }
        val jsonString = requestJSONObject.toJSONString()
        DcNet.with(context).doAsynRequest(RequestBean.Builder()
                .setUrl(UrlConstants.SAVECONFIGMESSAGE)
                .setMethod("POST").putParamJson(jsonString),
                object : SimpleResponseCallback<DcLogResponse>() {
                    override fun onSuccessful(data: String?, response: ResponseBean<DcLogResponse>?) {
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
                        // Pull the updated configuration into the cache once the server accepts
                        // the mapping.
                        TrackCache.requestConfigNew()
                    }

                    override fun onFailure(code: Int, msg: String?, url: String?, response: ResponseBean<DcLogResponse>?) {
                        // A failure toast appears only when resultCode is 1; other failures
                        // produce no message.
                        if (response?.resultCode == 1) {
                            Toast.makeText(context, "保存失败-->" + response.errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    /**
     * Tap copies the field's text and long-press pastes into it; returning true consumes the
     * long-press so no click follows it.
     */
    fun setOperatorTxt(first: View, target: EditText) {
        first.setOnClickListener {
            copy(target.text.toString())
        }
        first.setOnLongClickListener {
            paste(target)
            true
        }
    }

    /**
     * obj = true shows the list and hides the text editor; a blank editor parses as "{}", an empty
     * list. On a parse error a help message is shown and the list keeps its previous entries.
     */
    private fun changeJsonMode(obj: Boolean) {
        etParams.visibility = if (obj) View.GONE else View.VISIBLE
        rcvParam.visibility = if (obj) View.VISIBLE else View.GONE
        if (rcvParam.visibility == View.VISIBLE) {
            val jsonObject = try {
                // toList turns the map into key/value pairs, e.g. {"a":1,"b":"x"} becomes [(a, 1),
                // (b, x)].
                JSON.parseObject(etParams.text.toString().trim().ifEmpty { "{}" }, MutableMap::class.java).toList()
            } catch (e: Exception) {
                TrackDebugHelp("Json 解析出错,请检查json字符是否正确", true, false).show(context)
                return
            }

            // The adapter is created on the first parse; later parses only swap its data and
            // notify.
            if (rcvParam.adapter == null) {
                rcvParam.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                rcvParam.adapter = ParamAdapter(this, jsonObject)
            } else {
                (rcvParam.adapter as ParamAdapter).apply {
                    ds = jsonObject
                }.notifyDataSetChanged()
            }
        }
    }

    fun copy(v: String) {
        // The application context is used for the clipboard and the help toast.
        val systemService = DApplicationLike.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        systemService.setPrimaryClip(ClipData.newPlainText("", v))
        TrackDebugHelp("copy -> $v", true).show(DApplicationLike.app)
    }

    private fun paste(et: EditText) {
        val text = (context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .let {
                    // Only the first clip item is read; an empty or missing clip leaves the field
                    // unchanged.
                    if (it.primaryClip?.itemCount ?: 0 > 0) {
                        it.primaryClip?.getItemAt(0)?.text?.toString()
                    } else null
                }
        text?.let { et.setText(it) }
    }

    private fun initData() {
        name = info.name

        etPath.setText(translatePath(true, name))
        tvTitle.text = "路径配置$eventId"
    }

    private fun uploadToNet() {
        if (eventId.isEmpty()) {
            TrackDebugHelp("请先匹配对应的事件", true, false).show(context)
            return
        }

        // Only refreshes config from the form; nothing is sent from here.
        reSetConfig()
    }

    @Throws(SQLException::class)
    private fun saveToDb() {
        // A blank name aborts before anything is written.
        if (!reSetConfig()) {
            return
        }

        // The config is stored under its identifyName and then passed to TrackManager.parseConfig
        // as a one-item list.
        TrackCache.insertConfig(config, config.identifyName)
        TrackManager.parseConfig(arrayListOf(config))

        TrackDebugHelp("保存到本地", true, false).show(context)
    }

    /**
     * Copies the trimmed form fields into config and returns true; it returns false only for a
     * blank name, leaving config untouched. identifyName is the translated path and identifyId its
     * MD5.
     */
    private fun reSetConfig(): Boolean {
        val name = etName.text.toString().trim()
        if (name.isEmpty()) {
            TrackDebugHelp("请输入事件名称", true, false).show(context)
            return false
        }

        config.appVersion = AbsCommonUtils.getVersionName(context)
        config.name = name
        config.page = etPage.text.toString().trim()
        config.eventParam = etParams.text.toString().trim()

        config.identifyName = translatePath(false, etPath.text.toString().trim())
        config.identifyId = MD5.MD5Encode(config.identifyName)

        return true
    }

    /**
     * Variable names are crossed relative to view ids: k goes into etNewParamKey through
     * tvNewParamV, and v.toString() goes into etNewParamValue through tvNewParamKey.
     */
    fun resetNewParams(k: String, v: Any) {
        val tvNewParamKey = rlNewParamContent.findViewById<EditText>(R.id.etNewParamValue)
        val tvNewParamV = rlNewParamContent.findViewById<EditText>(R.id.etNewParamKey)
        tvNewParamV.setText(k)
        tvNewParamKey.setText(v.toString())
        setOperatorTxt(rlNewParamContent.findViewById<View>(R.id.tvNewParamKCP), tvNewParamV)
        setOperatorTxt(rlNewParamContent.findViewById<View>(R.id.tvNewParamVCP), tvNewParamKey)

        // Done merges the entry into etParams. Missing or invalid JSON starts a fresh object, and
        // a blank key adds nothing. A value starting with "{" is nested as an object if it parses,
        // otherwise kept as text, e.g. key id and value {"a":1} give {"id":{"a":1}}.
        rlNewParamContent.findViewById<View>(R.id.tvNewParamDone).setOnClickListener {
            val requestJson = try {
                JSON.parseObject(etParams.text.toString()) ?: JSONObject()
            } catch (e: Exception) {
                JSONObject()
            }
            val value = tvNewParamKey.text.toString().trim()
            val key = tvNewParamV.text.toString().trim()
            if (key.isNotEmpty()) {
                requestJson[key] =
                        if (value.startsWith("{")) try { JSON.parseObject(value) } catch (e: Exception) { value }
                        else value
                etParams.setText(requestJson.toJSONString())
                TrackDebugHelp("参数已保存", true, false).show(context)
            }

            // Reparse in whichever mode is showing so the list reflects the new text, then shrink
            // the window back to wrap content.
            changeJsonMode(rcvParam.visibility == View.VISIBLE)
            rlNewParamContent.visibility = View.GONE
            wm.updateViewLayout(itemView, itemView.layoutParams.apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
            })
        }

        val tvNewParamReflect = itemView.findViewById<View>(R.id.tvNewParamReflect)
        tvNewParamReflect.setOnClickListener {
            initParamReflect()
        }
        // The listener is attached and fired each time the panel opens.
        tvNewParamReflect.performClick()

        // The panel is made visible before remeasuring so resetLayoutParams measures a height that
        // includes it.
        rlNewParamContent.visibility = View.VISIBLE
        wm.updateViewLayout(itemView, resetLayoutParams(itemView.layoutParams as WindowManager.LayoutParams))
    }

    fun initParamReflect() {
        val rvParamReflect = itemView.findViewById<RecyclerView>(R.id.rvParamReflect)
    }

    private fun searchEvent(rvEvents: RecyclerView) {
        // The page and name come from the form fields; the app name and version are fixed, and the
        // request asks for the first 100 results (page index 0).
        DcNet.with(context).doAsynRequest(RequestBean.Builder()
                .setUrl(UrlConstants.NOLOGIN_EXPORT_CONFIGS)
                .setMethod("JSON")
                .putParam("appName", "com.bellalia.medicalcircle")
                .putParam("clientType", "android")
                .putParam("appVersion", "1.9.16")
                .putParam("page", etPage.text.toString())
                .putParam("name", etName.text.toString())
                .putParam("pageSize", 100)
                .putParam("pageIndex", 0),
                object : SimpleResponseCallback<String>() {
                    override fun onSuccessful(data: String?, response: ResponseBean<String>?) {

                    }

                    override fun onFailure(code: Int, msg: String?, url: String?, response: ResponseBean<String>?) {

                    }
                })
    }

    /**
     * Keeps the text through the first '$', then only the bracketed segments, then the tail from
     * the next dot. E.g. Act$1[2]x[3].y becomes Act$[2][3].y; a path without '$' is returned
     * unchanged.
     */
    private fun translatePath(full: Boolean, path: String): String {
        var startPos = path.indexOf("$") + 1
        if (startPos <= 0) return path
        val sb = StringBuilder(path.substring(0, startPos))

        // 只保留各个 [...] 段，丢弃它们之间的内容
        while (true) {
            val bracketPos = path.indexOf("[", startPos)
            if (bracketPos <= 0) break

            startPos = path.indexOf("]", startPos) + 1
            sb.append(path.substring(bracketPos, startPos))
        }

        // 再接上从下一个 . 开始的剩余部分
        val dotPos = path.indexOf(".", startPos)
        val endPos = if (dotPos > 0) dotPos else startPos
        sb.append(path.substring(endPos))

        return sb.toString()
    }

    fun showToast(toast: String) {
        TrackDebugHelp(toast, true, false).show(context)
    }

    /**
     * "_dict" is moved from paramsJson into reflectContent.params while each non-empty value whose
     * key does not start with "#" is replaced by ReflectState.build, then removed again. The
     * result JSON, or any exception including a null params, is shown as help text.
     */
    private fun runJson(runJson: String, paramsJson: String, reflectContent: ReflectContent) {
        try {
            val params = reflectContent.params!!
            val paramsMap = JSON.parseObject(paramsJson, StringMap::class.java)
            val map = JSON.parseObject(runJson, StringMap::class.java)
            map.remove("_dict")
            (params as MutableMap<String, Any?>)["_dict"] = (paramsMap as MutableMap<String, Any?>).remove("_dict")
            for (entry in map) {
                if (entry.value.toString().isNotEmpty() && !(entry.key as String).startsWith("#")) {
                    map[entry.key] = ReflectState.build(reflectContent, map[entry.key].toString())
                }
            }
            params.remove("_dict")
            val rst = JSON.toJSONString(map)
            TrackDebugHelp(rst, true, false).show(context)

        } catch (e: Exception) {
            TrackDebugHelp("exception $e", true, false).show(context)
            e.printStackTrace()
        }
    }

    /**
     * measure(0, 0) uses unspecified specs, so measuredHeight is the content's natural height, and
     * the window is centred vertically, e.g. size.y 1920 and height 800 give y = 560. miniMode
     * adds FLAG_NOT_FOCUSABLE to the flags.
     */
    fun resetLayoutParams(params: WindowManager.LayoutParams, miniMode: Boolean = false): WindowManager.LayoutParams {
        return params.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            itemView.measure(0, 0)
            flags = if (!miniMode) WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            else WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

            height = itemView.measuredHeight
            y = (size.y - height) / 2
            x = 0
        }
    }

    /**
     * The initial window uses the base params reshaped by resetLayoutParams in non-mini mode.
     */
    override fun layoutParams(): WindowManager.LayoutParams {
        return super.layoutParams().let {
            resetLayoutParams(it, false)
        }
    }

    override fun exist() {
        super.exist()
        onDismiss.invoke()
    }

    override fun getResizeViewId(itemView: View) = 0
}
