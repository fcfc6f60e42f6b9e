package erpstub;

import java.util.Map;

final class OrderApi {
    static void register(Map<String, ErpServer.Handler> m) {
    }
}
