// Part of the app's backend stand-in (not the real server): a handler of an area's path for signed-in users. The user
// is the one whose token came with the request (a request without a known token gets the app's error envelope), and
// the handler runs holding the lock of the area's state object.
package stubs.backend;

import stubs.backend.BackendState.User;

public interface AreaHandler<T> {
    Reply handle(Request request, User user, T area) throws Exception;

    static <T> BackendServer.Handler signedIn(Class<T> type, AreaHandler<T> handler) {
        return (request, state) -> {
            User user = state.user(request);
            if (user == null) {
                return Reply.fail("请重新登录");
            }
            T area = state.area(type);
            synchronized (area) {
                return handler.handle(request, user, area);
            }
        };
    }
}
