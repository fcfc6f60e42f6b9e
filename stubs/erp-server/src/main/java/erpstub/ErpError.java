/* Part of the ERP stand-in (see ErpServer): the error answer {code, message} the app shows. */
package erpstub;

public class ErpError extends RuntimeException {
    final int code;

    public ErpError(String message) {
        this(1, message);
    }

    public ErpError(int code, String message) {
        super(message);
        this.code = code;
    }
}
