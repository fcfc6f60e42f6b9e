/*
 * Barcode symbologies that CpclCommand.addBarcode maps to CPCL type tokens such as 128, EAN13 and
 * 39.
 */
package wdt.com.print_util.builder;

public enum BarcodeType {
  CODE128,
  UPC_A,
  UPC_E,
  EAN_13,
  EAN_8,
  CODE39,
  CODE93,
  CODABAR;
  ;
}
