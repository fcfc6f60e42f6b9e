/*
 * Names the two printer command languages, cpcl and esc, as plain constants.
 */
package wdt.com.print_util.builder;

public enum PrinterCommandType {
  cpcl,
  esc
}
