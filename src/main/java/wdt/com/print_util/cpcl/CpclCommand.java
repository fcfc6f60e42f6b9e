/*
 * Collects CPCL printer commands as text in a StringBuilder, with one CRLF-terminated line or
 * block per call. Each add method formats its arguments into a command and appends it through
 * addStrToCommand. Only addSetmag and addQrCode clamp their input; the other methods write values
 * as given. addInitializePrinter and clear discard everything appended so far, so the header must
 * come before any drawing calls. getCommand returns the text built so far without resetting it.
 */
package wdt.com.print_util.cpcl;

import java.util.List;

import wdt.com.print_util.builder.BarcodeRatio;
import wdt.com.print_util.builder.BarcodeRotation;
import wdt.com.print_util.builder.BarcodeType;
import wdt.com.print_util.builder.Font;
import wdt.com.print_util.builder.QRLevel;
import wdt.com.print_util.builder.TextRotation;

public class CpclCommand {

    static final String DEBUG_TAG = "CpclCommand";
    /**
     * The single buffer behind every add method. clear replaces it with a new one instead of
     * emptying it.
     */
    private StringBuilder command;

    public CpclCommand(){
        command = new StringBuilder();;
    }

    /**
     * When showText is set, this writes "BARCODE-TEXT 24 0 0" first and cuts the height by 24. It
     * always writes BARCODE-TEXT OFF afterwards, so the setting ends with this barcode. Example:
     * barcode0, CODE128, wideness 2, Point2, height 80, left 10, top 20, content ABC with text
     * gives "BARCODE-TEXT 24 0 0", "BARCODE 128 2 2 56 10 20 ABC" and "BARCODE-TEXT OFF". A height
     * below 24 is written as zero or a negative number.
     */
    public void addBarcode(
                           BarcodeRotation rotation,
                           BarcodeType barcodeType,
                           int wideness,
                           BarcodeRatio ratio,
                           int height,
                           int left,
                           int top,
                           String content,
                           boolean showText) {
        if (showText) {
            int textHeight = 24;
            int lineWidth = 0;
            addBarcodeText(textHeight,lineWidth);
            height -= textHeight;
        }
        String commandStr = "";
        String barcodeRotationStr = "";
        String barcodeTypeStr = "";
        String ratioStr = "";
        switch (rotation){
            case barcode0:
                barcodeRotationStr = "BARCODE";
                break;
            case barcode90:
                barcodeRotationStr = "VBARCODE";
                break;
            default:
                break;
        }

        switch (barcodeType){
            case EAN_8:
                barcodeTypeStr = "EAN8";
                break;
            case EAN_13:
                barcodeTypeStr = "EAN13";
                break;
            case UPC_A:
                barcodeTypeStr = "UPCA";
                break;
            case UPC_E:
                barcodeTypeStr = "UPCE";
                break;
            case CODE128:
                barcodeTypeStr = "128";
                break;
            case CODE39:
                barcodeTypeStr = "39";
                break;
            case CODABAR:
                barcodeTypeStr = "CODABAR";
                break;
            case CODE93:
                barcodeTypeStr = "93";
                break;
            default:
                break;
        }

        // Every ratio constant has a case, so ratioStr is always set to the number after "Point".
        switch (ratio){
            case Point0:
                ratioStr = "0";
                break;
            case Point1:
                ratioStr = "1";
                break;
            case Point2:
                ratioStr = "2";
                break;
            case Point3:
                ratioStr = "3";
                break;
            case Point4:
                ratioStr = "4";
                break;
            case Point20:
                ratioStr = "20";
                break;
            case Point21:
                ratioStr = "21";
                break;
            case Point22:
                ratioStr = "22";
                break;
            case Point23:
                ratioStr = "23";
                break;
            case Point24:
                ratioStr = "24";
                break;
            case Point25:
                ratioStr = "25";
                break;
            case Point26:
                ratioStr = "26";
                break;
            case Point27:
                ratioStr = "27";
                break;
            case Point28:
                ratioStr = "28";
                break;
            case Point29:
                ratioStr = "29";
                break;
            case Point30:
                ratioStr = "30";
                break;
        }

        // Field order is rotation keyword, type, width, ratio, height, x, y and then the content,
        // all separated by single spaces.
        commandStr = barcodeRotationStr + " " +
         barcodeTypeStr + " " +
         wideness + " " +
         ratioStr + " " +
         height + " " +
         left + " " +
         top + " " +
         content + "\r\n" ;


        addStrToCommand(commandStr);
        addBarcodeTextOff();
    }


    /**
     * Writes "BARCODE-TEXT font 0 offset"; addBarcode passes 24 and 0.
     */
    public void addBarcodeText(int font,int offset) {
        String command = "BARCODE-TEXT " + font + " 0 " + offset + "\r\n";
        addStrToCommand(command);
    }

    /**
     * Turns off the human-readable line for barcodes that follow.
     */
    public void addBarcodeTextOff() {
        String command = "BARCODE-TEXT OFF\r\n";
        addStrToCommand(command);
    }

    public void addBeep(int beeps){
        String command = "BEEP " + beeps + "\r\n";
        addStrToCommand(command);
    }

    /**
     * Bold is written as 1 or 0 and stays in effect until the next SETBOLD.
     */
    public void addBold(boolean bold){
        String boldStr = bold?"1":"0";
        String commandStr = "SETBOLD "+boldStr+"\r\n";
        addStrToCommand(commandStr);
    }

    public void addBox(int left,int top,int right,int bottom,int width){
        String command = "BOX "+left+" "+top+" "+right+" "+bottom+" "+width+"\r\n";
        addStrToCommand(command);
    }

    public void addCount(String count){
        String command = "COUNT "+count+"\r\n";
        addStrToCommand(command);
    }

    public void addEnd() {
        String end = "END\r\n";

        addStrToCommand(end);
    }

    public void addForm(){
        String command = "FORM\r\n";
        addStrToCommand(command);
    }

    /**
     * Calls clear first, so everything appended earlier is lost. The line is "! height 200 200
     * width quantity" with the two 200s fixed. CpclBuilder passes 0, the page height and 1, which
     * gives "! 0 200 200 <page height> 1".
     */
    public void addInitializePrinter(int height,int width,int quantity){
        clear();
        int paperType = 200;
        int paperLength = 200;
        String commandStr = "! " + height +" "+ paperType +" "+paperLength +" "+width +" "+quantity+"\r\n";
        addStrToCommand(commandStr);
    }

    public void addInverseLine(int left,int top,int right,int bottom,int width){
        String commandStr = "INVERSE-LINE "+left+" "+top+" "+right+" "+bottom+" "+width+"\r\n";
        addStrToCommand(commandStr);
    }

    /**
     * The direction word goes on a line of its own and applies to the commands that follow.
     */
    public void addJustification(Justification just) {
        String commandStr = "";
        switch (just){
            case RIGHT:
                commandStr = "RIGHT";
                break;
            case CENTER:
                commandStr = "CENTER";
                break;
            case LEFT:
                commandStr = "LEFT";
                break;
            default:
                break;
        }

        commandStr = commandStr + "\r\n";
        addStrToCommand(commandStr);
    }


    /**
     * 畫直線
     * 
     * @param left
     *            _X的起始位置
     * @param top
     *            _Y的起始位置
     * @param left1
     *            _X的結束位置
     * @param top1
     *            _Y的結束位置
     * @param width
     *            線的寬度
     * @param HorizontalLine
     *            true 使用LF, false 使用LPLINE
     */
    public void addLine(int left, int top, int left1, int top1, int width, boolean HorizontalLine) {
        String commandStr = "";
        if (HorizontalLine) {
            commandStr = "LF";
        } else {
            commandStr = "LPLINE";
        }
        // Both keywords take the same five numbers: the start point, the end point and the width.
        commandStr = commandStr + " " + left + " " + top + " " + left1 + " " + top1 + " "
                        + width + "\r\n";
        addStrToCommand(commandStr);
    }

    public void addPOSTtension(int tension){
        String commandStr = "POST-TENSION "+tension+"\r\n";
        addStrToCommand(commandStr);
    }

    public void addPREtension(int tension){
        String commandStr = "PRE-TENSION "+tension+"\r\n";
        addStrToCommand(commandStr);
    }

    public void addPageWidth(int width){
        String commandStr = "PAGE-WIDTH "+width+"\r\n";
        addStrToCommand(commandStr);
    }

    public void addPrint() {
        String print = "PRINT\r\n";
        addStrToCommand(print);
    }

    /**
     * The cell width is kept between 1 and 32, so 40 becomes 32 and 0 becomes 1.
     */
    public void addQrCode(int left, int top, int cellWidth, String content, QRLevel qrLevel,
                          BarcodeRotation rotation) {
        if (cellWidth > 32) {
            cellWidth = 32;
        } else if (cellWidth < 1) {
            cellWidth = 1;
        }
        String level = qrLevel.toString();
        String rotationStr = "";
        switch (rotation){
            case barcode0:
                rotationStr = "BARCODE";
                break;
            case barcode90:
                rotationStr = "VBARCODE";
                break;
            default:
                break;
        }
        int qrVersion = 2;

        // Writes three lines. With left 10, top 20, cell 6, level M and content abc, the output is
        // "BARCODE QR 10 20 M 2 U 6", "MA,abc" and "ENDQR". The M on the first line is fixed and
        // does not depend on qrLevel.
        String commandStr = rotationStr + " " +"QR" + " " + left + " " + top + " " +"M" + " " 
                        + qrVersion + " " +"U" + " " + cellWidth + "\r\n"
                        + level + "A" + "," + content + "\r\n" + "ENDQR" + "\r\n";

        addStrToCommand(commandStr);
    }

    public void addSetlf(int spacing){
        // SETLF and SETLP carry the "!U1 " prefix; the other commands here do not.
        String commandStr = "!U1 SETLF "+spacing+"\r\n";
        addStrToCommand(commandStr);
    }

    public void addSetlp(int FontType,int Height,int Width){
        String commandStr = "!U1 SETLP "+FontType+" "+Height+" "+Width+"\r\n";
        addStrToCommand(commandStr);
    }

    /**
     * Each factor is clamped to 1 to 16, so (20, 0) is written as "SETMAG 16 1".
     */
    public void addSetmag(int w, int h) {
        String commandStr = "SETMAG";
        int maxZoom = 16;
        if (w > maxZoom) {
            w = maxZoom;
        } else if (w < 1) {
            w = 1;
        }
        if (h > maxZoom) {
            h = maxZoom;
        } else if (h < 1) {
            h = 1;
        }
        commandStr += " " + w + " " + h + "\r\n";
        addStrToCommand(commandStr);
    }

    public void addSetsp(int setsp){
        String commandStr = "SETSP "+setsp+"\r\n";
        addStrToCommand(commandStr);
    }

    public void addSpeed(int speed){
        String commandStr = "SPEED "+speed+"\r\n";
        addStrToCommand(commandStr);
    }

    /**
     * Append a command string to the print command
     * 
     * @param command - command string.
     */
    public void addStrToCommand(String command ) {
        // Appends the text exactly as given and adds no separator, so the caller must supply the
        // closing CRLF.
        this.command.append(command);
    }

    public void addText(Font font, int left, int top, String content,TextRotation angle) {
        String commandStr;
        String angleStr = "";
        switch (angle){
            case text0:
                angleStr = "TEXT";
                break;
            case text90:
                angleStr = "TEXT90";
                break;
            case text180:
                angleStr = "TEXT180";
                break;
            case text270:
                angleStr = "TEXT270";
                break;
        }
        // Example: font24 at (10, 20) with "Hi" gives "TEXT 24 0 10 20 Hi". The content is written
        // as is, so a CR or LF inside it starts a new command line.
        commandStr =angleStr +" "+font.getFamily()+" "+font.getSize()+" "+left+" "+top+" "+content+"\r\n";
        addStrToCommand(commandStr);
    }

    /**
     * Add a CONCAT block with one line per string.
     * 
     * @param list - String values to concat.
     */
    public void addTextConcat(int x, int y, List<String> list) {
        // Each string goes on its own line between the CONCAT header and ENDCONCAT; an empty list
        // writes only those two lines.
        String commandStr = "CONCAT" + " " + x + " " + y + "\r\n";

        for (String s : list) {
            commandStr += s+ "\r\n";
        }
        commandStr += "ENDCONCAT"+"\r\n";
        addStrToCommand(commandStr);
    }

    public void addUnderLine(boolean underline){
        // Underline is written as ON or OFF and stays in effect until changed.
        String underlineStr = (underline?"ON":"OFF");
        String commandStr = "UNDERLINE "+underlineStr+"\r\n";
        addStrToCommand(commandStr);
    }

    public void addWait(int seconds){
        String commandStr = "WAIT "+seconds+"\r\n";
        addStrToCommand(commandStr);
    }

    /**
     * Only delete command text.
     */
    public void clear() {
        // Strings already returned by getCommand keep their text, because the old buffer is
        // replaced, not cleared.
        this.command = new StringBuilder();
    }

    /**
     * @return the command
     */
    public String getCommand() {
        // Returns a copy of the text so far; the buffer keeps growing with later calls.
        return command.toString();
    }

 
}
