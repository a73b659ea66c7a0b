/*
 * Read and edit contract for the stored user. getUser and getValue read it, and edit(permission)
 * opens a chainable IUpdateHandle whose calls queue changes that take effect only when commit()
 * runs.
 */
package com.bellalia.dcuser.model.data;

import com.bellalia.dcuser.model.bean.DcUser;

import java.util.HashMap;

public interface IUserOpHandle<T extends DcUser> {
    T getUser();

    String getValue(String key);

    <V> V getValue(String key, Class<V> tClass);

    /**
     * The permission decides once, when the handle is created, whether this handle may change
     * anything.
     */
    IUpdateHandle<T> edit(long permission);

    interface IUpdateHandle<T extends DcUser> {
        IUpdateHandle<T> updateUser(T t, String... filterName);

        IUpdateHandle<T> resetUser(T t);

        IUpdateHandle<T> updateValue(String key, Object value);

        IUpdateHandle<T> delete();

        IUpdateHandle<T> updateValues(HashMap<String, Object> values);

        void commit();
    }
}
