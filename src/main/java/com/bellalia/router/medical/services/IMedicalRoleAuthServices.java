/*
 * Declares an ARouter provider that answers a rule string as a boolean, an int visibility value,
 * or a no-auth check with an optional Context.
 */
package com.bellalia.router.medical.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMedicalRoleAuthServices extends IProvider {
    public boolean visible(String rule);

    public int visibility(String rule);

    boolean checkNoAuth(String rule);

    boolean checkNoAuth(Context context, String rule);
}
