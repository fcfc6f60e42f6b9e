/*
 * Chooses horizontal or vertical output; CpclCommand writes barcode0 as BARCODE and barcode90 as
 * VBARCODE.
 */
package wdt.com.print_util.builder;

public enum BarcodeRotation {
  barcode0,
  barcode90
  ;
}
