/*
 * Records user interactions by running after listener callbacks and handlers. These include the
 * standard view listeners and compiled lambdas with view-listener signatures. They also include
 * AdapterView item clicks, View.onKeyDown, the listener behind declared onClick handlers, and two
 * app-specific click callbacks. Most advice passes the interacted object to trackSync, or to track
 * with an explicit event name. It then calls trackMethod with the join point to record the invoked
 * method.
 */
package bellalia.aspectjx.track;

import static bellalia.aspectjx.track.TrackProcessKt.track;
import static bellalia.aspectjx.track.TrackProcessKt.trackMethod;
import static bellalia.aspectjx.track.TrackProcessKt.trackSync;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ViewTrack implements ITrack {

    /**
     * "on**" matches every method whose name starts with "on" on these listener types. For all of
     * them the first argument is the view, group or button involved.
     */
    @After("execution(* (android.view.View.OnClickListener||android.view.View.OnLongClickListener||android.view.View.OnFocusChangeListener||android.view.View.OnContextClickListener||android.view.View.OnAttachStateChangeListener||android.widget.RadioGroup.OnCheckedChangeListener||android.widget.CompoundButton.OnCheckedChangeListener||android.widget.TextView.OnEditorActionListener).on**(..))")
    public void onClick(JoinPoint joinPoint) {
        trackSync(joinPoint.getArgs()[0], joinPoint);//不是异步操作的不要塞入线程池
        trackMethod(joinPoint);
    }

    /**
     * Matches compiled lambda bodies whose single parameter is a View, as produced for lambda
     * click listeners. The event is always named "onClick".
     */
    @After("execution(* *..lambda*(android.view.View))")
    public void onLambdaClick(JoinPoint joinPoint) {
        track(joinPoint.getArgs()[0], joinPoint, "onClick", true);

        trackMethod(joinPoint);
    }
    /**
     * Lambda forms of the two checked-change listeners share the event name "onCheckedChanged";
     * argument 0 is the RadioGroup or CompoundButton.
     */
    @After("execution(* *..lambda*(android.widget.RadioGroup, int))")
    public void onLambdaRadioGroupChecked(JoinPoint joinPoint) {
        track(joinPoint.getArgs()[0], joinPoint, "onCheckedChanged", true);
        trackMethod(joinPoint);
    }
    @After("execution(* *..lambda*(android.widget.CompoundButton, boolean))")
    public void onLambdaCompoundGroupChecked(JoinPoint joinPoint) {
        track(joinPoint.getArgs()[0], joinPoint, "onCheckedChanged", true);
        trackMethod(joinPoint);
    }

    @After("execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(..))")
    public void onItemClick(JoinPoint joinPoint){
        Object[] args = joinPoint.getArgs();
        // onItemClick's parameters are (AdapterView, View, int, long), so index 1 is the clicked
        // item's view rather than the list.
        trackSync(joinPoint.getArgs()[1], joinPoint);
        trackMethod(joinPoint);
    }

    /**
     * dispatchKeyEvent-->onKeyDown
     */
    @After("execution(* android.view.View.onKeyDown(..))")
    public void onKeyDown(JoinPoint joinPoint){
        // The receiving view is the join point's this, since onKeyDown takes no view argument.
        trackSync(joinPoint.getThis(), joinPoint);
        trackMethod(joinPoint);
    }


    @After("execution(* android.view.View.DeclaredOnClickListener.onClick(..))")
    public  void resolveMethod(final JoinPoint joinPoint){
        Object[] args = joinPoint.getArgs();
        // The event name comes from the second argument as a string; calls with fewer than two
        // arguments are not tracked.
        if(args == null || args.length < 2) return;
        String methodName = String.valueOf(args[1]);
        track(joinPoint.getThis(), joinPoint, methodName, true);
    }

    /**
     * Covers any method on that BaseActivity whose name starts with "onClick", tracking its first
     * argument.
     */
    @After("execution(* io.agora.openlive.ui.BaseActivity.onClick**(..))")
    public  void onPerformClick(JoinPoint joinPoint){
        trackSync(joinPoint.getArgs()[0], joinPoint);//不是异步操作的不要塞入线程池
        trackMethod(joinPoint);
    }

    @After("execution(* com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter.OnItemClickListener.onItemClick(..))")
    public void onItemClick1(JoinPoint joinPoint) {
        // Tracks the first argument only; this advice does not call trackMethod.
        trackSync(joinPoint.getArgs()[0], joinPoint);//不是异步操作的不要塞入线程池
    }

}
