package erpstub;

import java.util.Map;

final class StockTakeApi {
    static void register(Map<String, ErpServer.Handler> m) {
    }
}
