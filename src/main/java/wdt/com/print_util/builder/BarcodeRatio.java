/*
 * Lists the barcode ratio choices; CpclCommand.addBarcode writes each constant as the number after
 * "Point".
 */
package wdt.com.print_util.builder;

public enum BarcodeRatio {
  Point0,
  Point1,
  Point2,
  Point3,
  Point4,
  Point20,
  Point21,
  Point22,
  Point23,
  Point24,
  Point25,
  Point26,
  Point27,
  Point28,
  Point29,
  Point30,
  ;
}
