/*
 * Loads each module entry class listed by QLaunchManager once, keeps the entries in a map keyed by
 * module name, and fans out application, event and database callbacks to them. Each public lookup
 * first calls checkIfLikeLoad, so the map is built on first use under the class lock. Events go
 * first to interceptors added through registerInteretor and then to the modules; ORM create and
 * upgrade calls go to every module.
 */
package com.bellalia.router;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.bellalia.router.dcrouter.services.IDApplicationLike;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.bellalia.router.simpleImpl.Event;
import com.pqixing.annotation.QLaunchManager;
import com.pqixing.moduleapi.IApplicationLike;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RouterDispatch {

    private static List<IDApplicationLike> likeInteretor = new LinkedList<>();        //自定义加载数据接口列表

    /**
     * Stays null until loadApplikes runs; each key is a module name, and findModuleByName treats
     * it as several names joined by colons.
     */
    private static HashMap<String, IApplicationLike> applikes = null;
    public static void registerInteretor(IDApplicationLike ila) {
        likeInteretor.add(ila);
    }
    public static void checkIfLikeLoad() {
        loadApplikes(DApplicationLike.app);
    }

    /**
     * @param name 可以是aliasName，也可以是模块全名称
     */
    public static IDApplicationLike findModuleByName(String name) {
        checkIfLikeLoad();
        // Each key is split on colons and compared part by part, so the key "live:core" matches
        // the name "live" or "core". The first matching key ends the search, and the result is
        // null if its entry is not an IDApplicationLike.
        for (String ikey : applikes.keySet()) {
            String[] keys = ikey.split(":");
            for (String key : keys) {
                if (TextUtils.equals(name, key)) {
                    IApplicationLike like = applikes.get(ikey);
                    if (like instanceof IDApplicationLike) return (IDApplicationLike) like;
                    return null;
                }
            }
        }
        return null;
    }

    public static List<IDApplicationLike> findAllModule() {
        checkIfLikeLoad();
        List<IDApplicationLike> targets = new LinkedList<>();
        for (IApplicationLike like : applikes.values()) {
            if (like instanceof IDApplicationLike) {
                targets.add((IDApplicationLike) like);
            }
        }
        return targets;
    }

    public static boolean eachModule(OnLikeLoop lloop) {
        // An exception from one module is printed and the loop goes on; the first true result
        // stops it.
        for (IApplicationLike la : RouterDispatch.findAllModule()) {
            try {
                if (lloop.onEach(la)) return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @return dispatch 是否被收敛
     */
    public static boolean onEventDispatch(Event event, String sessionId, Object... data) {
        for (IDApplicationLike lik : likeInteretor) {
            if (lik.onEventDispatch(event, sessionId, data)) return true;
        }
        // The first handler that returns true consumes the event, and later handlers are skipped.
        for (IDApplicationLike lik : findAllModule()) {
            if (lik.onEventDispatch(event, sessionId, data)) return true;
        }
        return false;
    }

    public static void onOrmCreate(SQLiteDatabase db, Object loader) {
        for (IDApplicationLike lik : findAllModule()) {
            lik.onOrmCreate(db, loader);
        }
    }

    public static void onOrmUpgrade(SQLiteDatabase db, Object loader, int oldVersion, int newVersion) {
        for (IDApplicationLike lik : findAllModule()) {
            lik.onOrmUpgrade(db, loader, oldVersion, newVersion);
        }
    }

    private final static synchronized void loadApplikes(Application dApplicationLike) {
        // The null check runs under the class lock, so other threads wait until the first load
        // has finished.
        if (applikes != null) return;
        // Capacity is twice the listed count; if two entries report the same module name, the
        // later one replaces the earlier.
        applikes = new HashMap<>(QLaunchManager.likes.size() * 2);
        Handler ui = new Handler(Looper.getMainLooper());
        HandlerThread appinit = new HandlerThread("appinit");
        appinit.start();
        Handler other = new Handler(appinit.getLooper());
        for (String lk : QLaunchManager.likes) {
            // Backslashes in the listed class name are turned into dots before the class is
            // loaded.
            IApplicationLike like = initLike(ui, other, dApplicationLike, lk.replace("\\", "."));
            if (like != null) applikes.put(like.getModuleName(), like);
        }
        // Posted after every onCreateOnThread task, so the background thread quits only after
        // those tasks have run in order.
        other.post(new Runnable() {
            @Override
            public void run() {
                appinit.quit();
            }
        });
    }

    public interface OnLikeLoop {
        boolean onEach(IApplicationLike like);
    }

    public static IApplicationLike initLike(Handler ui, Handler other, final Application dal, String lk) {
        IApplicationLike like = null;
        try {
            // The class needs a public no-argument constructor; any failure is swallowed and
            // yields null, so that module is skipped.
            like = (IApplicationLike) Class.forName(lk).getConstructor().newInstance();
        } catch (Exception e) {
        }
        if (like != null) {
            // init and onCreateOnUI run on the calling thread, while onCreateOnThread is queued to
            // the background handler.
            like.init(dal);
            like.onCreateOnUI(dal);
            final IApplicationLike finalLike = like;
            other.post(new Runnable() {
                @Override
                public void run() {
                    finalLike.onCreateOnThread(dal);
                }
            });
        }
        return like;
    }
}
