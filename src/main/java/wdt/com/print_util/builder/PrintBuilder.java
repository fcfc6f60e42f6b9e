/*
 * Builder contract for turning drawing calls into a printer command string. pageSetup starts a
 * job, the draw methods add elements, finish closes the job, and getPrintCommand returns the
 * result. CpclBuilder implements it.
 */
package wdt.com.print_util.builder;

public interface PrintBuilder {

  public void pageSetup(int width, int height);

  public void setSpeed(int speed);

  public void drawText(int right, int rotation, String text, int left, int top, String size,
                       boolean underLine, int bold, int angle);

  public void drawLine(int left, int top, int left1, int top1, int thickness, boolean HorizontalLine);

  public void drawBarCode(int width, int height, String content, int left, int top, String text,
                          int angle, boolean showBarcodeText);

  public void drawQrCode(String code, int left, int top, int size, int right, int i1);

  public void finish();

  public String getPrintCommand();
}
