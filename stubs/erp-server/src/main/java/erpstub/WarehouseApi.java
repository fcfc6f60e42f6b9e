package erpstub;

import java.util.Map;

final class WarehouseApi {
    static void register(Map<String, ErpServer.Handler> m) {
    }
}
