package erpstub;

import java.util.Map;

final class StallApi {
    static void register(Map<String, ErpServer.Handler> m) {
    }
}
