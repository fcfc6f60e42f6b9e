/*
 * Holds attribute id arrays for styleables. Five are filled by the static initializer when the
 * class loads, and four refer to R.styleable arrays.
 */
package com.telvodor.pda2;

/** Attribute id arrays of styleables, named after their first attribute id. */
public final class StyleableAttributeIds {
    /**
     * These final fields get their only assignment in the static block below.
     */
    public static final int[] styleable_7f04025c;
    public static final int[] styleable_7f04013d;
    public static final int[] styleable_7f040295;
    public static final int[] styleable_7f040222;
    public static final int[] styleable_7f040197;

    static {
        // Filled slot by slot, then published as a whole. The entry order fixes the index that
        // each id is read at.
        int[] iArr = new int[4];
        iArr[0] = 2130969180;
        iArr[1] = 2130969181;
        iArr[2] = 2130969190;
        iArr[3] = 2130969191;
        styleable_7f04025c = iArr;
        // Fourteen ids that rise by one.
        styleable_7f04013d = new int[]{2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906};
        styleable_7f040295 = new int[]{2130969237};
        styleable_7f040222 = new int[]{2130969122};
        styleable_7f040197 = new int[]{2130968983, 2130969450};
    }

    // Styleables the custom views read by name: each is that view's R.styleable array.
    public static final int[] HCNextOptionView = R.styleable.HCNextOptionView;
    /**
     * Refers to the same array as R.styleable, not a copy.
     */
    public static final int[] adaptiveLinearLayout = R.styleable.adaptiveLinearLayout;
    public static final int[] maxLimitScrollView = R.styleable.maxLimitScrollView;
    public static final int[] singleEditTextView = R.styleable.singleEditTextView;
}
