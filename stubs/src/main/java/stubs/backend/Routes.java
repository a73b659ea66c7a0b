// Part of the app's backend stand-in (not the real server): one area's paths, registered when the server starts.
package stubs.backend;

public interface Routes {
    void register(BackendServer server);
}
