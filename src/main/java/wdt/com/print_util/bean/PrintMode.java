/*
 * Print template holding a title, a page size and a list of element details. Width and height are
 * stored as strings and converted to dots when read.
 */
package wdt.com.print_util.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 打印模板
 */
@Keep
public class PrintMode {

    private String title;

    private String width;

    private String height;

    private List<PrintModeDetail> nodes;

    public PrintMode() {
    }

    public int getHeight() {
        // Multiplies the parsed size by 8 and truncates toward zero, so "50" gives 400 and "12.7"
        // gives 101. A null or non-numeric height throws.
        return (int) (Double.parseDouble(height) * 8);
    }

    public List<PrintModeDetail> getNodes() {
        return nodes;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        // Same truncating ×8 conversion as getHeight, e.g. "75" gives 600, with no empty check.
        return (int) (Double.parseDouble(width) * 8);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setNodes(List<PrintModeDetail> nodes) {
        this.nodes = nodes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "PrintMode{" +
                "title='" + title + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", nodes=" + nodes +
                '}';
    }

    public PrintMode(String title, String width, String height, List<PrintModeDetail> nodes) {
        this.title = title;
        this.width = width;
        this.height = height;
        this.nodes = nodes;
    }
}
