/*
 * Text angles; CpclCommand.addText writes them as TEXT, TEXT90, TEXT180 and TEXT270.
 */
package wdt.com.print_util.builder;

public enum TextRotation {
  text0,
  text90,
  text180,
  text270
  ;
}
