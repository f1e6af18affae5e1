package cerebral.colors;

import java.awt.Color;

import prefuse.util.ColorLib;

/**
 * The highlight colors and the color changes that the color rules share.
 */
public class ColorManager {
    
    /** Hovered and highlighted items. */
    public static final int Highlight1 = ColorLib.rgb(255, 153, 0);
    /** An edge in "singleHighlight". */
    public static final int Highlight2 = ColorLib.rgb(220, 0, 0);
    
    /**
     * A color a step away from the background: darker on a light background, lighter on a dark
     * one.
     */
    public static int increasedContrast(int background) {
        float hsb[] = Color.RGBtoHSB(ColorLib.red(background), ColorLib.green(background),
                ColorLib.blue(background), null);
        // Shifts brightness 0.3 away from the middle. White (1.0) becomes 0.7 and black (0.0)
        // becomes 0.3.
        float brightness = hsb[2] > 0.5f ? hsb[2] - 0.3f : hsb[2] + 0.3f;
        // HSBtoRGB returns an opaque color, so the background's alpha is put back.
        return ColorLib.setAlpha(Color.HSBtoRGB(hsb[0], hsb[1], brightness),
                ColorLib.alpha(background));
    }
    
    /** The color with its saturation set, its hue, brightness and alpha kept. */
    public static int changeSaturationTo(Color c, float saturation) {
        float hsb[] = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
        // E.g. (0,0,200) with alpha 100 at saturation 0.5 gives (100,100,200) with alpha 100.
        return ColorLib.setAlpha(Color.HSBtoRGB(hsb[0], saturation, hsb[2]), c.getAlpha());
    }
}
