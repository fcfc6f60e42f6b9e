/*
 * QR error levels; CpclCommand.addQrCode writes the constant name before "A," on the data line.
 */
package wdt.com.print_util.builder;

public enum QRLevel {
  H,
  Q,
  M,
  L
}
