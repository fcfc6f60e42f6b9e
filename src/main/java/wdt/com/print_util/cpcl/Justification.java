/*
 * Alignment choices that CpclCommand.addJustification writes as a LEFT, CENTER or RIGHT line.
 */
package wdt.com.print_util.cpcl;

public enum Justification {
  CENTER,
  LEFT,
  RIGHT
  ;
}
