package stubs.server;

import com.google.gson.JsonObject;

/** Tests' access to the backend stand-in's state: its records, under the names data.json gives them. */
public final class StubData {
    private StubData() {
    }

    public static JsonObject root(StubServer server) {
        return server.store.root;
    }

    /** The first record of a list whose field equals value (compared as text), or null. */
    public static JsonObject find(StubServer server, String list, String field, Object value) {
        return server.store.find(list, field, value);
    }
}
