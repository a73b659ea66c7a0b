/*
 * Loads, reads and edits the user stored as JSON in "dcuser.us". Reads first try cacheUser, a
 * static weak reference shared by all handles and by DcUserDB. On a miss they parse the file into
 * tClass and cache the result. edit creates an UpdateHandle that starts from a copy of the current
 * user and queues key/value records. commit applies the records, writes the JSON back, replaces
 * cacheUser and notifies DcUserDB listeners, in that order.
 */
package com.bellalia.dcuser.model.data;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.bean.SingleMap;
import com.bellalia.common.utils.CheckUtils;
import com.bellalia.common.utils.DcFileUtils;
import com.bellalia.common.utils.ObjectUtils;
import com.bellalia.dcuser.model.bean.DcUser;
import com.bellalia.dcuser.utils.UserPermission;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class UserOpHandle<T extends DcUser> implements IUserOpHandle<T> {
    static final String TAG = "UserOpHandle";
    private Class<T> tClass;
    private File userDataFile;
    /**
     * It is weak, so the cached user can be collected when nothing else holds it, and the next
     * read parses the file again.
     */
    static WeakReference<? extends DcUser> cacheUser;

    UserOpHandle(Class<T> clazz) {
        this.tClass = clazz;
        this.userDataFile = new File(DcUserDB.getContext().getFilesDir(), "dcuser.us");
    }

    T getRealUser() {
        T user = null;
        if (cacheUser != null) {
            user = (T) cacheUser.get();
            // The cached instance is reused only when UserPermission.checkInstance accepts it for
            // this handle's class.
            if (!UserPermission.checkInstance(user, tClass)) {
                user = null;
            }
        }
        if (user == null) {
            String ustr = DcFileUtils.readNIO(userDataFile);
            try {
                // Parse failures are only logged. The empty check below then turns a missing or
                // unreadable file into a placeholder.
                user = JSON.parseObject(ustr, tClass);
            } catch (Exception e) {
                Log.w(TAG, "getRealUser: ", e);
            }
            if (CheckUtils.isEmpty(user)) {
                Log.w(TAG, "getRealUser: user parse to json fail,please check format" + ustr);
                // The placeholder is a fresh instance of tClass with emptyUser set to true, so
                // callers get an object rather than null whenever ObjectUtils.newInstance
                // succeeds.
                user = ObjectUtils.newInstance(tClass);
                if (user != null) {
                    user.emptyUser = true;
                }
            }
            // Whatever was loaded, the placeholder included, becomes the shared cache.
            cacheUser = new WeakReference<>(user);
        }
        return user;
    }

    @Override
    public T getUser() {
        T user = getRealUser();
        if (user == null) {
            try {
                user = tClass.newInstance();
            } catch (Exception e) {
                Log.w(TAG, "getUser: ", e);
            }
        }
        // A JSON copy is returned, keyed to the runtime class so subclass fields survive, and the
        // cached instance stays unshared.
        return (T) JSON.parseObject(JSON.toJSONString(user), user.getClass());
    }


    @Override
    public String getValue(String key) {
        return getValue(key, String.class);
    }

    @Override
    public <V> V getValue(String key, Class<V> tClass) {
        // Reads the file directly, not the cache, on every call. It gives null when parsing yields
        // no object or the key is absent.
        JSONObject object = JSON.parseObject(DcFileUtils.readNIO(userDataFile));
        if (object != null && object.containsKey(key)) {
            return object.getObject(key, tClass);
        }
        return null;
    }

    @Override
    public IUpdateHandle<T> edit(long permission) {
        // The old user is a copy from getUser, so queued edits cannot change the cached user
        // before commit.
        return new UpdateHandle<>(permission, userDataFile, getUser(), tClass);
    }

    static class UpdateHandle<T extends DcUser> implements IUpdateHandle<T> {
        private File outFile;
        T oldUser;
        boolean operator;
        private Class<T> tClass;
        private LinkedList<SingleMap<String, Object>> records;

        UpdateHandle(long permission, File outFile, T oldUser, Class<T> tClass) {
            // operator is the single gate: when it is false, every mutator but delete, and commit,
            // do nothing.
            this.operator = UserPermission.checkPermission(permission);
            this.oldUser = oldUser;
            this.outFile = outFile;
            this.tClass = tClass;
            records = new LinkedList<>();
        }

        @Override
        public IUpdateHandle<T> updateUser(T newUser, String... filterName) {
            // Properties whose value CheckUtils.isEmpty treats as empty are skipped, so updateUser
            // never blanks a stored field.
            if (operator && !CheckUtils.isEmpty(newUser)) {
                LinkedList<SingleMap<String, Object>> temp = ObjectUtils.getProperties(newUser, filterName);
                for (SingleMap<String, Object> map : temp) {
                    if (CheckUtils.isEmpty(map.value)) {
                        continue;
                    }
                    records.add(map);
                }
            }
            return this;
        }

        @Override
        public IUpdateHandle<T> resetUser(T newUser) {
            if (operator && !CheckUtils.isEmpty(newUser)) {
                // Resetting starts from a blank instance of the new user's class and queues all of
                // its properties unfiltered, so the committed user has only these values.
                oldUser = ObjectUtils.newInstance((Class<T>) newUser.getClass());
                records.clear();
                records.addAll(ObjectUtils.getProperties(newUser));
            }
            return this;
        }

        @Override
        public IUpdateHandle<T> updateValue(String key, Object value) {
            if (operator && !CheckUtils.isEmpty(value)) {
                records.add(new SingleMap<String, Object>(key, value));
            }
            return this;
        }

        @Override
        public IUpdateHandle<T> delete() {
            // After delete, commit builds from a fresh tClass instance. Records queued after
            // delete are still applied.
            records.clear();
            oldUser = null;
            return this;
        }

        @Override
        public IUpdateHandle<T> updateValues(HashMap<String, Object> values) {
            if (operator && !CheckUtils.isEmpty(values)) {
                Set<Map.Entry<String, Object>> entries = values.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    // Only the map as a whole is checked for emptiness. Each entry's value is
                    // queued unfiltered, unlike in updateValue.
                    records.add(new SingleMap<String, Object>(entry.getKey(), entry.getValue()));
                }
            }
            return this;
        }

        @Override
        public synchronized void commit() {
            if (!operator) return;
            // Records are applied in insertion order. When two records share a key, the later one
            // is applied last: updateValue("name","a") then updateValue("name","b") leaves "b".
            T newUser = oldUser != null ? oldUser : ObjectUtils.newInstance(tClass);
            for (SingleMap<String, Object> map : records) {
                ObjectUtils.setFieldValue(newUser, map.key, map.value);
            }
            // emptyUser stays true only if it was already true and no record was applied. A
            // placeholder edited with one updateValue("token","abc") is saved with emptyUser
            // false.
            newUser.emptyUser = newUser.emptyUser & records.isEmpty();
            // The file is written before the cache is swapped and listeners run, so a listener
            // that rereads the file sees the new data.
            DcFileUtils.writeNIO(outFile, JSON.toJSONString(newUser));
            cacheUser = new WeakReference<>(newUser);
            DcUserDB.onUserChange(newUser);
            // The handle is spent after one commit. Later mutators and commits on it are ignored,
            // so a new edit(permission) is needed.
            operator = false;
        }
    }

}
