/*
 * Builds text paths that identify where an AspectJ join point ran, for tracking. getPathInfo picks
 * the path by target type. With no target it uses the declaring class plus the method. With a View
 * it walks up the view's parents and records each parent's class and the child's position in it.
 * With another target it uses the class, activity or fragment name. appendMethods then adds the
 * method name and its simple parameter type names. The only shared state is the extractString
 * Method, which is cached once found.
 */
package bellalia.aspectjx

import android.app.Activity
import android.app.Fragment
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bellalia.common.utils.Logger
import com.bellalia.dclog.R

import bellalia.aspectjx.track.data.SourcePath
import bellalia.aspectjx.utils.ReflectUtils

import java.lang.reflect.Method
import java.util.LinkedList

import kotlin.Triple

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.Signature
import org.aspectj.lang.reflect.MethodSignature

object PathParse {
    const val TAG = "PathParse"
    val INNER_SEP = ":"
    val path_id_view = R.id.path_id_view
    val path_id_fragment = R.id.path_id_fragment
    val path_id_activity = "path_id_activity"
    val path_in_viewpager = "path_in_viewpager"
    val path_in_user_visible = "path_in_user_visible"
    val path_id_visible_in_viewpager = R.id.path_id_visible_in_viewpager
    val path_id_index_in_viewpager = R.id.path_id_index_in_viewpager
    /**
     * Set by the first successful lookup and reused for every later signature.
     */
    var extractString: Method? = null

    /**
     * Calls extractString(n) on the signature through reflection. Returns null when the lookup
     * leaves the field null or the call throws. A failed lookup is tried again on the next call.
     */
    fun invokerExtractString(signature: Signature, n: Int): String? {
        if (extractString == null) {
            extractString = ReflectUtils.getDeclaredMethod(
                    signature.javaClass,
                    "extractString",
                    arrayOf<Any>(n))
            extractString?.isAccessible = true
        }
        return try {
            extractString?.invoke(signature, n)?.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getDeclaringTypeName(signature: Signature): String {
        // Drops nested or anonymous class suffixes, so "a.b.Outer$Inner$1" becomes "a.b.Outer".
        return signature.declaringTypeName.split("\$")[0]
    }

    fun getParameterTypesName(signature: Signature): Array<String>? {
        // Throws ClassCastException for signatures that are not MethodSignature. Simple names turn
        // "java.lang.String" into "String".
        val parameterTypes = (signature as MethodSignature).parameterTypes
        if (parameterTypes != null) {
            val arr = Array(parameterTypes.size) { "" }
            for (index in parameterTypes.indices) {
                arr[index] = parameterTypes[index].simpleName
            }
            return arr
        }
        return null
    }

    fun getPathInfo(method: String, target: Any?, joinPoint: JoinPoint): SourcePath {
        val path: SourcePath = if (target == null) {
            SourcePath(PathParse.getMethodPath(method, joinPoint.signature))
        } else if (target is View) {
            getViewPath(method, target, joinPoint)
        } else {
            SourcePath(PathParse.appendMethods(method, PathParse.getAnyPath(target), joinPoint))
        }
        // Set after construction, so every branch carries the method name.
        path.method = method
        return path
    }

    fun getMethodPath(method: String, signature: Signature): String {
        return signature.declaringTypeName.split("\$")[0] + "." + method + "()"
    }

    private fun appendMethods(
            method: String,
            classPath: String,
            joinPoint: JoinPoint): String {
        val methodPath = StringBuilder(classPath)
        // An empty class path, such as from a null target, falls back to the declaring class name
        // without any "$" suffix.
        if (methodPath.isEmpty()) {
            methodPath.append(getDeclaringTypeName(joinPoint.signature))
        }
        methodPath.append(".$method(")
        val params = getParameterTypesName(joinPoint.signature)
        // Parameters are listed only when the method name matches the join point's own name. For
        // example, onClick(View) gives "X.onClick(View)" and a mismatched name gives "X.foo()".
        if (method == joinPoint.signature.name && params != null) {
            for (i in params.indices) {
                methodPath.append(params[i])
                if (i != params.size - 1) {
                    methodPath.append(",")
                }
            }
        }
        methodPath.append(")")
        return methodPath.toString()
    }

    fun getAnyPath(target: Any?): String = when (target) {
        is Activity -> getPath(target)
        is Fragment -> getPath(target)
        is androidx.fragment.app.Fragment -> getPath(target)
        null -> ""
        else -> target.javaClass.name
    }

    /**
     * A null activity still produces text, namely "null[ac]".
     */
    fun getPath(activity: Activity?): String = "${activity?.javaClass?.name}[ac]"

    private fun getPath(fragment: Fragment): String {
        val activityName = if (fragment.activity != null) {
            getPath(fragment.activity)
        } else {
            // A detached fragment uses the activity name stored in its arguments. If none is
            // stored, the path starts with "-".
            fragment.arguments?.get(path_id_activity) ?: ""
        }
        return "$activityName-${fragment.javaClass.simpleName}"
    }

    fun getPath(fragment: androidx.fragment.app.Fragment): String {
        val activityName = if (fragment.activity != null) {
            getPath(fragment.activity)
        } else {
            fragment.arguments?.get(path_id_activity) ?: ""
        }
        return "$activityName-${fragment.javaClass.simpleName}"
    }

    private fun getViewPath(method: String, view: View, joinPoint: JoinPoint): SourcePath {
        var parent = view.parent
        var viewPath = StringBuilder(view.javaClass.simpleName)
        val subPath = LinkedList<Triple<String, String, String?>>()
        var fragmentPath = ""
        var activityPath = ""
        var viewTmp = view
        // Walk up the hierarchy until the content root or a view tagged with its fragment
        while (parent is ViewGroup) {
            // A ViewGroup parent is always a View, so the fallback -1 only covers the cast's
            // nullable type.
            val parentId = (parent as View?)?.id ?: -1
            if (parentId == android.R.id.content) {
                break
            }
            // The tag is read from the current child, not the parent. The first tagged view ends
            // the walk, and its fragment path replaces the activity prefix.
            val fragment = viewTmp.getTag(path_id_fragment)
            if (fragment != null && fragmentPath.isEmpty()) {
                fragmentPath = getAnyPath(fragment)
                break
            }
            val viewName = parent.javaClass.simpleName
            // Adapter-backed and paging containers mark their position with ".*", while plain
            // groups leave the third value null. RecyclerView yields -1 for a view it does not
            // hold.
            val viewPosition = when (parent) {
                is AbsListView -> try {
                    val position = parent.getPositionForView(viewTmp)
                    Triple(viewName, position.toString(), ".*")
                } catch (e: Exception) {
                    Logger.w(TAG, ("AbsListView.e=$e"))
                    Triple(viewName, "-1", ".*")
                }
                is RecyclerView -> {
                    val position = parent.getChildAdapterPosition(viewTmp)
                    Triple(viewName, position.toString(), ".*")
                }
                is ViewPager -> {
                    val position = (parent as ViewGroup).indexOfChild(viewTmp)
                    Triple(viewName, position.toString(), ".*")
                }
                else -> {
                    val position = (parent as ViewGroup).indexOfChild(viewTmp)
                    Triple(viewName, position.toString(), null)
                }
            }
            // addFirst keeps subPath ordered from root to leaf, the same order as viewPath.
            subPath.addFirst(viewPosition)
            // A Button in a LinearLayout in a FrameLayout gives
            // "FrameLayout[]LinearLayout[]Button".
            viewPath.insert(0, "$viewName[]")

            viewTmp = parent
            parent = parent.parent
            if (activityPath.isEmpty()) {
                var tmpAc = viewTmp.context
                // Unwraps at most five ContextThemeWrapper layers. A context that is neither an
                // Activity nor a wrapper stops changing for the remaining passes.
                for (i in 0..4) {
                    if (tmpAc is Activity) {
                        activityPath = tmpAc.javaClass.name
                        break
                    } else if (tmpAc is ContextThemeWrapper) {
                        tmpAc = tmpAc.baseContext
                    }
                }
            }
        }

        if (activityPath.isEmpty()) {
            // Used when the walk found no Activity, for example when the loop ended at once at the
            // content root.
            var attachAc = view.rootView.context
            for (i in 0..4) {
                if (attachAc is Activity) {
                    activityPath = attachAc.javaClass.name
                    break
                } else if (attachAc is ContextThemeWrapper) {
                    attachAc = attachAc.baseContext
                }
            }
        }
        // A fragment path takes precedence over the activity, joined by "$", as in
        // "a.MainActivity$LinearLayout[]Button".
        if (fragmentPath.isNotEmpty()) {
            viewPath.insert(0, "$fragmentPath$")
        } else if (activityPath.isNotEmpty()) {
            viewPath.insert(0, "$activityPath$")
        }
        // The view path and the per-level position triples go into SourcePath together.
        return SourcePath(PathParse.appendMethods(
                method, viewPath.toString(), joinPoint), *subPath.toTypedArray())
    }
}
