/*
 * Turns AspectJ join points from woven methods into TrackInfo records and hands them to
 * TrackManager.hook, either on the calling thread or through LogPool. track drops join points
 * declared in bellalia.aspectjx and targets whose class name contains MedicalProxyFragment. It
 * then builds a TrackConfig from the parsed path, filters repeats through the shared cachePaths
 * list and resolves page names. For views, those names come first from tags that trackInfo(View,
 * ...) stores; for fragments, from the arguments that initPathForFragment writes through setArg.
 */
package bellalia.aspectjx.track

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.viewpager.widget.ViewPager
import com.bellalia.common.utils.MD5
import com.bellalia.dclog.R
import bellalia.aspectjx.LogPool
import bellalia.aspectjx.PathParse
import bellalia.aspectjx.TrackManager
import bellalia.aspectjx.dbs.models.TrackConfig
import bellalia.aspectjx.dbs.models.TrackInfo
import bellalia.aspectjx.debug.TrackDebug
import bellalia.aspectjx.model.CachePath
import bellalia.aspectjx.track.data.SourcePath
import bellalia.aspectjx.track.data.TrackInfoReceive
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint

/**
 * Builds the lookup key from the declaring type up to its first "$", plus the method name. For
 * example, type "a.B$1" with method "onClick" gives "a.B.onClick()". Only keys listed in
 * TrackManager.thirdClass are tracked, with a null target; all others go to TrackDebug with match
 * = false.
 */
fun trackMethod(join: JoinPoint) {
    val identifyName = "${join.signature.declaringTypeName.split("$")[0]}.${join.signature.name}()"
    if (TrackManager.thirdClass.contains(identifyName)) {
        trackAsync(null, join)
    } else {
        TrackDebug.trackMethod(join, join.signature.name, match = false, receive = null)
    }
}

/**
 * 基于ProceedingJoinPoint的方法跟踪
 */
fun trackProceeding(target: Any, joinPoint: ProceedingJoinPoint) {
    // The elapsed time covers the original method plus handing the track work to LogPool, not the
    // tracking itself.
    val start = System.currentTimeMillis()
    // The woven method runs first so tracking happens after it; the value proceed returns is
    // discarded.
    joinPoint.proceed()
    trackAsync(target, joinPoint)
    val diff = System.currentTimeMillis() - start
    if (diff > 10) {
        Log.w("ITrack", "trackProceeding count =" + diff + " name =" + joinPoint.toLongString())
    }
}

/**
 * 异步提交埋点信息
 */
fun trackForNewInfo(info: TrackInfo) {
    // TrackManager.hook runs on the LogPool executor, so the caller returns before the record is
    // handled.
    LogPool.execute(object : Runnable {
        override fun run() {
            TrackManager.hook(info)
        }
    })
}

fun trackAsync(target: Any?, join: JoinPoint) {
    track(target, join, join.signature.name, false)
}

fun trackSync(target: Any?, join: JoinPoint) {
    track(target, join, join.signature.name, true)
}

/**
 * This public overload takes a Boolean, while the private one below takes a Long time, so the
 * calls with trackTime resolve to the private one.
 */
fun track(target: Any?, join: JoinPoint, method: String, sync: Boolean) {
    if (join.signature.declaringTypeName.contains("bellalia.aspectjx")) {
        return
    }
    val className = target?.javaClass?.name
    if (!TextUtils.isEmpty(className) && className!!.contains("MedicalProxyFragment")) {
        // 代理Fragment不用的埋点
        return
    }

    // A fresh receiver is attached to every record built by this call.
    val r=TrackInfoReceive()

    // The time is captured here, before any hop to LogPool, so the duplicate check in checkCache
    // compares the moment of the event rather than when the pool ran the task.
    val trackTime = System.currentTimeMillis()
    if (sync) {
        track(target, join, method, trackTime, r)
    } else LogPool.execute { track(target, join, method, trackTime,r) }
}

/**
 * Repeats the package and proxy-fragment filters, so the checks still apply when this overload
 * runs on a pool thread.
 */
private fun track(target: Any?, join: JoinPoint, method: String, trackTime: Long = System.currentTimeMillis(), r:TrackInfoReceive?=null) {
    if (join.signature.declaringTypeName.contains("bellalia.aspectjx")) {
        return
    }
    val className = target?.javaClass?.name
    if (!TextUtils.isEmpty(className) && className!!.contains("MedicalProxyFragment")) {
        // 代理Fragment不用的埋点
        return
    }
    val paths = PathParse.getPathInfo(method, target, join)
    val trackConfig = createConfig(target, join, method, paths)
    // Stops when the method is not a hooked one (createConfig returns null), when the status is
    // negative, or when checkCache reports the same path and target within 50 ms.
    if (trackConfig == null || trackConfig.status < 0 || checkCache(target, trackConfig.identifyName, trackTime)) return

    // For views, the second value of the Triple is the resolved second-page name and the third is
    // empty. For other targets, the second is the config page and the third is the fragment title.
    val (identifyName, page, secondPageName) = getPageName(target, join, trackConfig)

    val trackInfo =
        TrackInfo(
            0,
            secondPageName,
            name = identifyName,
            page = page,
            target = target,
            pathInfo = paths,
            joinPoint = join
        )
    trackInfo.r=r
    TrackManager.hook(trackInfo, method)
}

private fun getPageName(
    target: Any?,
    join: JoinPoint,
    trackConfig: TrackConfig
): Triple<String, String, String> {

    var identifyName: String =
        trackConfig.identifyName
    // Nullable only so it can hold the tag text; both branches assign a non-null String before the
    // !! below.
    var secondPageName: String?=""

    if (target is View) {

        // A name stored by trackInfo(View, ...) replaces the identifyName from the config.
        val identifyName2 = target.getTag(R.id.burying_name)
        identifyName2?.toString()?.let { it ->
            identifyName = it
        }

        // An explicit page tag wins; only without one is the view hierarchy searched.
        val obj1 = target.getTag(R.id.burying_page)
        if (obj1 != null) {
            secondPageName = obj1.toString()
        }else{
            // 获取二级页面
            secondPageName=getSecondName(target,trackConfig)

        }

        return Triple(identifyName, secondPageName!!, "")

    } else {
        val page = trackConfig.page
        // Calls whose identifier contains setPrimaryItem keep the page and get no title.
        if (identifyName.contains("setPrimaryItem")) {
            return Triple(identifyName, page, "")
        }

        var secondName = ""
        if (target is Fragment) {
            val arguments = target.arguments
            if (arguments != null) {
                // The "title" argument defaults to "" when absent, so secondName is never null.
                secondName = arguments.getString("title", "")
            }
        } else if (target is androidx.fragment.app.Fragment) {
            val arguments = target.arguments
            if (arguments != null) {
                secondName = arguments.getString("title", "")
            }
        }
        return Triple(identifyName, page, secondName)
    }
}

/**
 * Finds a name for the page holding the view. A specific service class name is returned as is.
 * Otherwise a fixed name from changeName is used if one matches, then the part of identifyName
 * before "$" or "[ac]" when it contains "[ac]", else the class of the last context reached.
 */
private fun getSecondName(target: View, trackConfig: TrackConfig): String {
    var secondName=""
    var classNameEnd:String=""
    try{
        // 取得父级布局
        var d=0
        var viewEnd:View=target
        // Climbs at most five parents: d runs 0 to 4. It stops early once the current view's
        // context is an Activity or it has no ViewGroup parent.
        do{
            if(viewEnd.context!=null && viewEnd.context is Activity){
                // 放弃寻找父级
                break
            }
            // 如果父级有上限布局，就向上找
            if(viewEnd.parent!=null && viewEnd.parent is ViewGroup){
                viewEnd=viewEnd.parent as ViewGroup
            }else{
                // 没找到说明目标就是父级，或者没有父级
                break
            }
            d++
        }while(d<=4)
        // The class of the reached view's context, not of the view, becomes the fallback name.
        viewEnd.context.javaClass.name.apply {// 得到经过至多5次取父级的值
            classNameEnd=this
        }


        if(classNameEnd.contains("com.quanebex.service.NavBarService")){
            // 进入首页
            return classNameEnd
        }
        // Context classes whose name contains neither Activity nor Fragment are swapped for the
        // declaring class in identifyName, the text before its first "$".
        if(!classNameEnd.contains("Activity") && !classNameEnd.contains("Fragment")){
            // 普通页面取identifyName中的类名
            classNameEnd = trackConfig.identifyName.split("$")[0]
        }

        secondName= changeName(trackConfig.identifyName)
        if(!TextUtils.isEmpty(secondName)){
            // 明确的非Activity，Fragment传参时，取暴露页的值
            return secondName
        }

        if (trackConfig.identifyName.contains("[ac]")){
            // 非二级页面的Fragment，则用activity路径:是否存在$
            if (trackConfig.identifyName.contains("$")) {
                secondName = trackConfig.identifyName.split("$")[0]
            } else {
                // String.split with a String treats "[ac]" literally, not as a regex, so this
                // keeps the text before the marker.
                secondName = trackConfig.identifyName.split("[ac]")[0]
            }
        }else{
            // 其余情况取父级取出的值
            secondName=classNameEnd
        }
    }catch (e:Exception){
        // On failure, returns whatever class name was collected before the exception.
        secondName=classNameEnd
        e.printStackTrace()
    }
    return secondName
}

/**
 * Maps identifiers to fixed class names by substring checks tried in order, returning "" when none
 * match. Order matters: "PUnionHomeFragment" also contains "HomeFragment", so it is tested inside
 * that branch.
 */
private fun changeName(identifyName: String): String {
    if (identifyName.contains("MedicalMeFragment")) {
        return "com.bellalia.medicalcircle.fragments.MedicalMeFragment"
    } else if (identifyName.contains("MedicalMutualFragment") ||
        identifyName.contains("MedicalMainActivity[ac]-ColumnFragment") ||
        identifyName.contains("MedicalNewRecommendFragment") ||
        identifyName.contains("MedicalConcernFragment")
    ) {
        return "com.bellalia.medicalcircle.fragments.MedicalMutualFragment"
    } else if (identifyName.contains("MedicalNewCircleFragment")) {
        return "com.bellalia.medicalcircle.fragments.MedicalNewCircleFragment"
    } else if (identifyName.contains("MedicalMsgFragment")) {
        return "com.bellalia.medicalcircle.fragments.MedicalMsgFragment"
    } else if (identifyName.contains("MedicalDiscoverFragment")) {
        return "com.bellalia.medicalcircle.fragments.MedicalDiscoverFragment"

    } else if (identifyName.contains("HomeFragment") && identifyName.contains("patientcircle")) {
        if (identifyName.contains("PUnionHomeFragment")) {
            return "com.bellalia.patientcircle.fragments.PUnionHomeFragment"
        } else {
            return "com.bellalia.patientcommunity.fragment.HomeFragment"
        }

    } else if (identifyName.contains("MsgFragment") && identifyName.contains("patientcircle")) {
        return "com.bellalia.patientcircle.fragments.MsgFragment"

    } else if (identifyName.contains("MeFragment") && identifyName.contains("patientcircle")) {
        return "com.bellalia.patientcircle.fragments.MeFragment"

    } else if (identifyName.contains("UnionTabFragment") && identifyName.contains("patientcircle")) {
        return "com.bellalia.patientcircle.fragments.UnionTabFragment"
    } else return ""
}

/**
 * Prefers the path of the attached activity. When detached, it uses the path that
 * initPathForFragment stored in the arguments, or "" if none.
 */
private fun getPath(fragment: Fragment): String {
    return (if (fragment.activity != null) {
        PathParse.getPath(fragment.activity)
    } else {
        val arguments = fragment.arguments
        if (arguments != null)
            arguments.get(PathParse.path_id_activity) ?: ""
        else ""
    }).toString()
}

fun getPath(fragment: androidx.fragment.app.Fragment): String {
    return (if (fragment.activity != null) {
        PathParse.getPath(fragment.activity)
    } else {
        val arguments = fragment.arguments
        if (arguments != null)
            arguments.get(PathParse.path_id_activity) ?: ""
        else
            ""
    }).toString()
}

/**
 * Drops everything from the last "$". For example, "a.B$C$1" gives "a.B$C"; a name without "$" is
 * returned unchanged.
 */
fun getPageName(identifyName: String): String {
    val lastIndexOf = identifyName.lastIndexOf("$")
    return if (lastIndexOf < 0) {
        identifyName
    } else {
        StringBuilder(identifyName.substring(0, lastIndexOf)).toString()
    }
}

/**
 * Head of a linked list of recent track keys, shared by every call to checkCache.
 */
var cachePaths: CachePath? = null

/**
 * 同一路径50毫秒内重复触发视为重复，超过2000毫秒的缓存节点会被清理
 */
fun checkCache(target: Any?, fullPath: String, trackTime: Long): Boolean {
    // Keys combine the path with the target's hash code, so the same path on two different targets
    // is not treated as a repeat.
    val key = "$fullPath@${target?.hashCode()}"
    var cache = false
    var temp = cachePaths
    val oldTime = System.currentTimeMillis() - 2000
    // One pass over the list both removes nodes older than 2000 ms and checks for the key.
    while (temp != null) {
        // 清理过期节点,保证查找效率，减少对象数量
        if (temp.trackTime < oldTime) {
            // Relinks the neighbours around an expired node so later passes skip it.
            val last = temp.last ?: cachePaths
            val next = temp.next
            last?.next = next
            next?.last = last
        } else if (temp.path == key) {
            // For example, a node at 1000 and a new event at 1030 gives 30 < 50, a repeat. An
            // event at 1100 gives 70, not a repeat. Either way the node's time moves forward.
            cache = trackTime - temp.trackTime < 50
            temp.trackTime = trackTime
        }
        temp = temp.next
    }
    // 不在缓存中就加进去
    if (!cache) cachePaths = CachePath(key, trackTime, null, cachePaths)
    return cache
}

fun createConfig(target: Any?, join: JoinPoint, method: String, pathInfo: SourcePath): TrackConfig? {
    // Only methods in TrackManager.defaultHookMethod produce a config; for any other method track
    // stops.
    if (method !in TrackManager.defaultHookMethod)
        return null
    val config = TrackConfig().apply {
        identifyName = pathInfo.getIdentifyName()
        // identifyId is the MD5 of identifyName, so equal identifiers always get equal ids.
        identifyId = MD5.MD5Encode(identifyName)
        page = target?.javaClass?.name ?: ""
        name = SourcePath.getNameByMethod(method, target)
    }
    // The config is also stored on the SourcePath, so the path carries the config it produced.
    pathInfo.config = config
    return pathInfo.config
}

/**
 * 为Fragment记录所属activity的路径以及是否位于ViewPager中，支持activity以及其fragment之间参数的传递
 */
fun initPathForFragment(join: JoinPoint) {
    val target = join.getThis()
    var isFragmentToView = false
    if (join.args.isNotEmpty()) {
        // The first argument, when it is a View, is tagged with the fragment so later code can
        // find the fragment from the view.
        val view = join.args[0] as? View
        view?.setTag(R.id.path_id_fragment, target)

        // 判断源头父级中是否存在ViewPager
        run {
            var viewParent = (join.args[0] as View).parent
            // 最多往上3层
            for (i in 0..2) {
                if (viewParent is ViewPager) {
                    isFragmentToView = true
                    return@run
                }
                viewParent = if (viewParent is View) (viewParent as View).parent else null
            }
        }
    }
    // 寻找fragment父级是否存在activity,从activity一级一级传递下去
    val activity = when (target) {
        is Fragment -> target.activity
        is androidx.fragment.app.Fragment -> target.activity
        else -> null
    }
    // Writes the activity path into the fragment arguments, which getPath reads back when the
    // fragment has no activity.
    setArg(target, PathParse.path_id_activity, PathParse.getPath(activity))
    val path_in_page = if (isFragmentToView) "Y" else "N"
    setArg(target, PathParse.path_in_viewpager, path_in_page)
}

/**
 * Creates and attaches an empty Bundle when the fragment has no arguments. Returns the previous
 * string under the key, or null for a non-fragment target or when an exception occurs.
 */
fun setArg(fragment: Any, key: String, value: String?): String? {
    return try {
        val arguments = when (fragment) {
            is Fragment -> fragment.arguments ?: Bundle().also { fragment.arguments = it }
            is androidx.fragment.app.Fragment -> fragment.arguments ?: Bundle().also { fragment.arguments = it }
            else -> null
        }
        val result = arguments?.getString(key)
        arguments?.putString(key, value)
        result
    } catch (e: Exception) {
        null
    }
}
@Deprecated("针对：非点击事件的无埋点手动操作")
fun trackInfo(page: String, name: String, identifyName: String, eventParam: String) {
    try {
        // Fields not given here keep TrackInfo's defaults, so no target or join point is attached.
        val info = TrackInfo(
            identifyName = identifyName,
            eventParam = eventParam,
            name = name,
            page = page
        )
        // Queued on LogPool like every other record; exceptions while building the record are
        // printed, not thrown.
        trackForNewInfo(info)
    }catch (e:Exception){
        e.printStackTrace()
    }

}
/***
 * tag里面设置的是信息,
 * 需要再次进行处理的
 * clickDesMap:点击事件的描述集合
 */
@JvmOverloads
fun trackInfo(clickView: View?,page: String?,name: String?, clickDesMap: ArrayMap<String,String
    >?=null){
    try {
        // A null view is ignored, so callers need not check it.
        if (clickView == null) {
            return
        }
        // Empty strings are not stored, which leaves any earlier tag in place; getPageName reads
        // these tags when the view is tracked.
        if (!TextUtils.isEmpty(name)) {
            clickView.setTag(R.id.burying_name, name)
        }
        if (!TextUtils.isEmpty(page)) {
            clickView.setTag(R.id.burying_page,page)
        }
        clickDesMap?.apply {
            // An empty map is not stored. @JvmOverloads also gives Java callers a three-argument
            // form without the map.
            if(size>0){
                clickView.setTag(R.id.burying_click_map,clickDesMap)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
