package erpstub;

import java.util.Map;

final class ReplenishApi {
    static void register(Map<String, ErpServer.Handler> m) {
    }
}
