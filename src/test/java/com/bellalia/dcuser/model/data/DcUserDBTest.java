/*
 * Signs in through the local backend, then sets the in-memory UserOpHandle cache to null so
 * DcUserDB has to read the stored user back, as after a restart. An edit committed with the wrong
 * key must leave the user unchanged. A synchronous account-change broadcast, followed by another
 * cache reset, must leave no user id.
 */
package com.bellalia.dcuser.model.data;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bellalia.dcuser.model.bean.DcUser;
import com.calvotec.cms.ai.CmsSdk;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The base layer's current user: written at login, read back from its file after a restart, cleared at logout. */
@RunWith(RobolectricTestRunner.class)
public class DcUserDBTest {
    @Test
    public void theUserOfTheLoginOutlivesARestartUntilTheLogout() {
        User user = Backend.signIn(Backend.start(), "13800004444");
        assertEquals(user.id, DcUserDB.getUserId());

        UserOpHandle.cacheUser = null; // a new process: only the stored file is left
        // With the cache null, this id can only come from the stored file.
        assertEquals(user.id, DcUserDB.getUserId());
        assertEquals("13800004444", DcUserDB.getCommonUser().telephone);

        DcUser other = new DcUser();
        other.commonUser = new DcUser.CommonUser();
        other.commonUser.userId = "someone-else";
        DcUserDB.getUserHandle().edit(1L).resetUser(other).commit(); // without the write permission: nothing changes
        assertEquals(user.id, DcUserDB.getUserId());

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcastSync(new Intent(CmsSdk.ACTION_CHANGE_ACCOUNT)); // the app's logout
        // The cache is dropped again so that the check reads the stored state after the logout,
        // not a cached copy.
        UserOpHandle.cacheUser = null;
        // A null id and an empty one both count as signed out.
        assertEquals("", DcUserDB.getUserId() == null ? "" : DcUserDB.getUserId());
    }
}
