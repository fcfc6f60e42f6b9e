/*
 * Immutable CPCL font settings kept as strings. family and size go into TEXT commands, w and h
 * into SETMAG, and lattice is the dot size CpclBuilder uses for width estimates and line spacing.
 * Callers read w, h and lattice with Integer.parseInt, so these must be digit strings.
 */
package wdt.com.print_util.builder;

public class Font {
    private final String family;
    private final String size;
    private final String w;
    private final String h;
    private final String lattice;//点阵
    public Font(String family, String size, String w, String h, String lattice) {
        this.family = family;
        this.size = size;
        this.w = w;
        this.h = h;
        this.lattice = lattice;
    }
    /**
     * The defaults match Fonts.font16: family 55, size 0, magnification 1 and lattice 16.
     */
    public Font() {
        this.family = "55";
        this.size = "0";
        this.w = "1";
        this.h = "1";
        this.lattice = "16";
    }


    public String getFamily() {
        return family;
    }

    public String getH() {
        return h;
    }

    public String getLattice() {
        return lattice;
    }

    public String getSize() {
        return size;
    }

    public String getW() {
        return w;
    }
}
