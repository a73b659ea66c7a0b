/*
 * Called with the user after each committed change to the stored user.
 */
package com.bellalia.dcuser.interfaces;

import com.bellalia.dcuser.model.bean.DcUser;

public interface UserListener {
    void onUserChange(DcUser user);
}
