package erpstub;

import java.util.Map;

final class StockinApi {
    static void register(Map<String, ErpServer.Handler> m) {
    }
}
