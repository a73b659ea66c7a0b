/*
 * Route proxy for the bridge service: a path constant, the interface class it resolves to, and a
 * lookup that asks DcRouter for it. navigation casts the router's result, so an object of another
 * type there throws ClassCastException.
 */
package com.bellalia.common.lightbridge.proxy;

import com.bellalia.common.lightbridge.callback.IDcBridge;
import com.bellalia.router.DcRouter;

/**
 * Route proxy of lightbridge.BridgePath, built the way the router's proxies are.
 */
public final class BridgePath {

    public static final class SERVICES_IDCBRIDGE {
        public static final String THIS = "/services_idcbridge_349157008/service/idcbridge";

        public static Class targetClass() {
            return IDcBridge.class;
        }

        /** The registered bridge, or null when none is registered. */
        public static IDcBridge navigation() {
            return (IDcBridge) DcRouter.build(THIS).navigation();
        }
    }
}
