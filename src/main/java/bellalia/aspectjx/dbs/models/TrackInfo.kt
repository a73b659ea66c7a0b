/*
 * Holds one collected tracking event as an ORMLite row with a generated autoId. Only DatabaseField
 * members are stored, so target, pathInfo, joinPoint and r live in memory only. initEnv fills the
 * session, stage, environment, user, network and version fields from TrackManager, AppConfig,
 * DcUserDB and NetWorkUtils.
 */
package bellalia.aspectjx.dbs.models

import android.content.Context
import android.text.TextUtils
import com.bellalia.common.AppConfig
import com.bellalia.common.utils.AbsCommonUtils
import com.bellalia.dclog.utils.NetWorkUtils
import com.bellalia.dcuser.model.data.DcUserDB
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import bellalia.aspectjx.TrackManager
import bellalia.aspectjx.track.data.SourcePath
import bellalia.aspectjx.track.data.TrackInfoReceive
import org.aspectj.lang.JoinPoint

@DatabaseTable
data class TrackInfo(
    /**
     * 数据库id
     */
    @DatabaseField(generatedId = true) var autoId: Int = 0,
    @DatabaseField var identifyId: String = "",
    /**
     * 收集事件时间
     */
    @DatabaseField var createTime: Long = System.currentTimeMillis(),
    @DatabaseField var eventParam: String = "",
    @DatabaseField var identifyName: String = "",
    @DatabaseField var name: String = "",
    /**
     * 所属页面
     */
    @DatabaseField var page: String = "",
    @DatabaseField var stageid: String = "",
    var target: Any? = "",
    /**
     * 链路信息
     */
    var pathInfo: SourcePath? = null,
    /**
     * 代码切面信息
     */
    var joinPoint: JoinPoint? = null
) {
    var r: TrackInfoReceive? = null

    // 获取网络运营商
    @DatabaseField var carrier: String = ""

    @DatabaseField var ip: String = ""

    // 获取网络类型
    @DatabaseField var networkType: String = ""

    @DatabaseField var sessionId = ""

    @DatabaseField var userId: String = ""

    @DatabaseField var env: String = ""

    @DatabaseField var appVersion: String = ""

    fun initEnv(context: Context) {
        // A sessionId or stageid that is already set is kept; only empty ones take their values
        // from TrackManager.
        if (TextUtils.isEmpty(this.sessionId)) {
            this.sessionId = TrackManager.RECORD_SESSIONID
        }
        // A null env becomes "debug", and any "debug" value is then replaced by the environment
        // parsed from AppConfig.getEnvi().
        this.env = AppConfig.getCurIp().env ?: "debug"
        if ("debug" == this.env) {
            this.env = AppConfig.parseEnvFromUrl(AppConfig.getEnvi())
        }
        this.userId = DcUserDB.getUserId()
        // Carrier, ip and network type are read only once the privacy policy is accepted;
        // otherwise they stay empty.
        if (AbsCommonUtils.isAgreePrivacyPolicy(context)) {
            this.carrier = NetWorkUtils.getProvidedName(context)
            this.ip = NetWorkUtils.getIp(context)
            this.networkType = NetWorkUtils.getNetWorkType()
        }
        if (TextUtils.isEmpty(stageid)) {
            this.stageid = TrackManager.uuid
        }
        var versionName: String? = TrackManager.app?.packageManager?.getPackageInfo(
            TrackManager.app!!.packageName,
            0
        )?.versionName
        // String concatenation turns a missing version name into the text "null", not an empty
        // string.
        appVersion = "" + versionName
    }


    override fun equals(other: Any?): Boolean {
        // Events match when createTime and name are equal; autoId and all other fields are
        // ignored.
        return createTime == (other as TrackInfo).createTime && name == other.name
    }

    override fun hashCode(): Int {
        // Hashing name alone agrees with equals, since equal events share a name.
        return name.hashCode()
    }


}
