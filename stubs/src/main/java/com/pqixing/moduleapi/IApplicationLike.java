// Stand-in for the XModule module API's IApplicationLike (not the vendor's code): the hooks a module's
// application-like gets from the host application, as RouterDispatch and DApplicationLike call them.
package com.pqixing.moduleapi;

import android.app.Application;

public interface IApplicationLike {
    Application getApplication();

    /** Called first, on the thread that loads the modules. */
    void init(Application application);

    /** Called right after init, on the same thread. */
    void onCreateOnUI(Application application);

    /** Called later on a background thread. */
    void onCreateOnThread(Application application);

    void onVirtualCreate(Application application);

    /** Key the module is registered under; "a:b" registers the aliases a and b. */
    String getModuleName();
}
