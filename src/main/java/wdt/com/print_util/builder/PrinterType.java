/*
 * Lists printer model identifiers as plain constants with no attached behavior.
 */
package wdt.com.print_util.builder;

public enum PrinterType {
  QR386A,
  GPM322BT,
  SPRT

}
