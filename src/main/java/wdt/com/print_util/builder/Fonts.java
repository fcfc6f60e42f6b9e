/*
 * Shared Font presets named by lattice size. CpclBuilder.sizeToFont chooses among them by the
 * requested size.
 */
package wdt.com.print_util.builder;

public class Fonts {
  private Fonts() {
  }

  public static final Font font16 = new Font();
  public static final Font font24 = new Font("24","0","1","1","24");
  public static final Font font32 = new Font("4","0","1","1","32");
  /**
   * font48, font64, font72 and font96 reuse a smaller family and enlarge it with w and h greater
   * than 1.
   */
  public static final Font font48 = new Font("24","0","2","2","48");
  public static final Font font56 = new Font("7","3","1","1","56");
  public static final Font font64 = new Font("4","0","2","2","64");
  public static final Font font72 = new Font("24","0","3","3","72");
  public static final Font font96 = new Font("4","0","3","3","96");
}
