package org.pelrovex.tjg;

/**
 * Names for generated resources that views read by index.
 */
public final class Resources2 {

    public static final class Styleables {
        // Index 0 is the stroke colour and index 1 the stroke width.
        public static final int[] StrokedTextAttrs = R.styleable.StrokedTextView;
    }
}
