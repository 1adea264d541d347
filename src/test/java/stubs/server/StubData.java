package stubs.server;

import com.google.gson.JsonObject;

/** Tests' access to the backend stand-in's state: its records, under the names data.json gives them. */
public final class StubData {
    private StubData() {
    }

    public static JsonObject root(StubServer server) {
        return server.store.root;
    }
}
