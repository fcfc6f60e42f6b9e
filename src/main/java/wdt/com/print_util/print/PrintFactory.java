package wdt.com.print_util.print;

public class PrintFactory {

    /**
     * @param type the printer model index chosen in the print settings
     */
    public static Print getPrintInstance(int type) {
        return new Print(type);
    }
}
