package erpstub;

import java.util.Map;

final class StockoutApi {
    static void register(Map<String, ErpServer.Handler> m) {
    }
}
