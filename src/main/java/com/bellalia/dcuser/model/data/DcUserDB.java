/*
 * Static facade over the one stored user file, "dcuser.us" in the app files directory. Reads go
 * through getRealUser, which prefers the user UserOpHandle caches through a weak reference and
 * otherwise asks a new UserOpHandle to load the file. Writes happen through UserOpHandle edit
 * handles, whose commit writes the file, replaces the cache and then calls onUserChange to notify
 * the registered listeners. getUser hands out copies, while the single-field getters read the
 * shared cached instance.
 */
package com.bellalia.dcuser.model.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.utils.DcFileUtils;
import com.bellalia.dcuser.interfaces.UserListener;
import com.bellalia.dcuser.model.bean.DcUser;
import com.bellalia.dcuser.utils.UserPermission;
import com.bellalia.router.simpleImpl.DApplicationLike;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class DcUserDB {
    private static Context context;

    private static final Set<UserListener> uslistener = new HashSet<>();

    public static Context getContext() {
        // The context is taken lazily from DApplicationLike.app on first use, because init does
        // nothing.
        if (context == null) {
            context = DApplicationLike.app;
        }
        return context;
    }

    @Deprecated
    public static final void init(Context c) {

    }

    public static <T extends DcUser> UserOpHandle<T> getUserHandle(Class<T> clazz) {
        return new UserOpHandle(clazz);
    }

    @Deprecated
    public static UserOpHandle getUserHandle() {
        return getUserHandle(DcUser.class);
    }

    public static DcUser getUser() {
        return getUser(DcUser.class);
    }

    public static <T extends DcUser> T getUser(Class<T> clazz) {
        T realUser = getRealUser(clazz);
        // A JSON round trip yields a copy, so changing it does not touch the cached user. Using
        // the runtime class keeps the fields of a DcUser subclass.
        return (T) JSON.parseObject(JSON.toJSONString(realUser), realUser.getClass());
    }

    private static <T extends DcUser> T getRealUser(Class<T> clazz) {
        T user = null;
        if (UserOpHandle.cacheUser != null) {
            user = (T) UserOpHandle.cacheUser.get();
            // A cached user that UserPermission.checkInstance rejects for the requested class is
            // dropped, and the user is reloaded through a handle for that class.
            if (!UserPermission.checkInstance(user, clazz)) {
                user = null;
            }
        }
        if (user == null) {
            // Because user is a local variable, the inner check always passes once this block is
            // reached. The lock only serialises loading through the handle.
            synchronized (DcUserDB.class) {
                if (user == null) {
                    user = getUserHandle(clazz).getUser();
                }
            }
        }
        return user;
    }


    public static String getToken() {
        // These getters read the live cached instance, not a copy. getCommonUser therefore returns
        // an object whose changes show in later reads but are not written to the file.
        return getRealUser(DcUser.class).commonUser.token;
    }

    public static String getUserId() {
        return getRealUser(DcUser.class).commonUser.userId;
    }

    public static String getUserName() {
        return getRealUser(DcUser.class).commonUser.name;
    }

    public static String getUserPic() {
        return getRealUser(DcUser.class).commonUser.headPic;
    }

    public static String getUserStatus() {
        return getRealUser(DcUser.class).commonUser.status;
    }

    public static DcUser.CommonUser getCommonUser() {
        return getRealUser(DcUser.class).commonUser;
    }

    public static void saveUserOutSide(File file) {
        // Copies the stored user file byte content to the given file through DcFileUtils.
        DcFileUtils.writeNIO(file, DcFileUtils.readNIO(new File(getContext().getFilesDir(), "dcuser.us")));
    }

    public static void readUserOutSize(File file) {
        // Only the file is overwritten. A still-reachable cached user keeps being returned until
        // it is collected or replaced by a commit.
        DcFileUtils.writeNIO(new File(getContext().getFilesDir(), "dcuser.us"), DcFileUtils.readNIO(file));
    }

    public static void addUserListener(UserListener listener) {
        uslistener.add(listener);
    }

    public static void removeUserListener(UserListener listener) {
        uslistener.remove(listener);
    }

    static void onUserChange(DcUser user) {
        // Listeners are kept in a HashSet, so a listener is held once and the order of calls is
        // not defined.
        for (UserListener l : uslistener) {
            l.onUserChange(user);
        }
    }
}
