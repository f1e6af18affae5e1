package cerebral.colors;

import prefuse.util.ColorLib;

/**
 * One range of a color scale, linked to the next. A range holds one constant color from its
 * start on, or runs linearly from its first color at its start to its second at its end, which is
 * the next range's start or, for the last range, the end of the scale.
 */
public class ColorRange {
    
    double from;
    double to;
    boolean linear;
    int color1;
    int color2;
    ColorRange next;
    
    /**
     * Called on the first range of a scale: the color of the range that holds value. Values
     * outside the scale take the color at its nearest end.
     */
    public int getColor(double value) {
        ColorRange range = this;
        // Ranges must ascend by from. A value below the first start stays in the first range.
        while ( range.next != null && value >= range.next.from ) {
            range = range.next;
        }
        if ( !range.linear ) {
            return range.color1;
        }
        // The clamp gives values past a range its end colors. E.g. -2.0 in -2.5..0 gives 0.2.
        double fraction = (value - range.from) / (range.to - range.from);
        return ColorLib.interp(range.color1, range.color2, Math.max(0, Math.min(1, fraction)));
    }
}
