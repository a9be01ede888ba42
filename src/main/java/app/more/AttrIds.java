/*
 * Collects int arrays of attribute resource ids for the custom views in one class. The named
 * arrays point at the generated R.styleable arrays, while the attrGroup arrays hold literal ids.
 * Readers take values by position, so the order inside each array is part of its contract.
 */
package app.more;

import se.callevan.hp.gratis.R;

/**
 * Arrays of attribute resource ids.
 */
public final class AttrIds {
    // The attributes of the custom views, in the order their readers index them (res/values/attrs.xml).
    public static final int[] BillboardView = R.styleable.BillboardView;
    /**
     * Like the line above, each of these fields refers to the same array object as its R.styleable
     * field, not to a copy.
     */
    public static final int[] QuestionCategoryView = R.styleable.QuestionCategoryView;
    public static final int[] rowThreeElementsAttrs = R.styleable.rowThreeElements;
    public static final int[] rowFourElementsAttrs = R.styleable.rowFourElements;
    public static final int[] FourElementRowView = R.styleable.FourElementRowView;
    public static final int[] rowHeaderAttrs = R.styleable.rowHeader;
    public static final int[] highScoreRowView = R.styleable.HighScoreRowView;
    public static final int[] parallaxScrollView = R.styleable.ParallaxScroll;
    public static final int[] seekArc = R.styleable.SeekArc;

    /**
     * Each literal group is in ascending order. Adding or removing a value shifts the position of
     * every value after it.
     */
    public static final int[] attrGroupA = {2130968669, 2130968670, 2130968671};
    public static final int[] attrGroupB = {2130968763, 2130968764, 2130968765, 2130968766, 2130968767};
    public static final int[] attrGroupC = {2130968896, 2130968897, 2130968898, 2130968899, 2130968902};
    public static final int[] attrGroupD = {2130968935, 2130969468};
    public static final int[] attrGroupE = {2130968727, 2130969281};
    public static final int[] attrGroupF = {2130968619, 2130968762, 2130969046, 2130969280, 2130969282};
    public static final int[] attrGroupG = {2130968724, 2130968725, 2130968726};
    public static final int[] attrGroupH = {2130969332, 2130969333, 2130969334, 2130969335, 2130969336};
    public static final int[] attrGroupI = {2130969337, 2130969342};
    public static final int[] attrGroupJ = {2130969338, 2130969339, 2130969340, 2130969341};
    public static final int[] attrGroupK = {2130969343, 2130969344, 2130969345, 2130969346};
    public static final int[] attrGroupL = {2130968627, 2130968629, 2130968773, 2130969203, 2130969311, 2130969312, 2130969313,
            2130969328, 2130969330, 2130969403, 2130969432, 2130969502, 2130969505, 2130969543};
    public static final int[] attrGroupM = {2130968815, 2130968820};
}
