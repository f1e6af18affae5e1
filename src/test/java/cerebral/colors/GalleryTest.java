/*
 * Tests Gallery, the scale classes and the ColorManager helpers through the component tree that a
 * Gallery builds. bars collects the ColorScaleBar children of the scroll pane's view, and click
 * sends a synthetic click. The tests compare saveString output with the strings the scales were
 * loaded from, and cover bar order and count, reloading saved user scales, the "scaleChosen"
 * event, round-tripping of each core scale, color lookup in constant and linear ranges, and
 * saturation and contrast.
 */
package cerebral.colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.Test;

import prefuse.util.ColorLib;

public class GalleryTest {
    
    /**
     * These are written exactly as saveString writes them, with ".0" doubles and a trailing comma,
     * so equality checks can pass: one constant range from 0 to 1, and one linear range from 0 to
     * 2.
     */
    static final String USER1 = "c,0.0,-1,t,1.0,";
    static final String USER2 = "l,0.0,-1,-16777216,t,2.0,";
    
    /** The bars the gallery shows, in order. */
    public static List<ColorScaleBar> bars(Gallery gallery) {
        // This expects the gallery's second child to be the scroll pane and its view a JPanel
        // holding only bars; anything else fails the casts.
        JScrollPane pane = (JScrollPane) gallery.getComponent(1);
        List<ColorScaleBar> bars = new ArrayList<ColorScaleBar>();
        for (Component c : ((JPanel) pane.getViewport().getView()).getComponents()) {
            bars.add((ColorScaleBar) c);
        }
        return bars;
    }
    
    public static void click(Component c) {
        // The arguments are time 0, no modifiers, point (1,1), one click and no popup.
        // dispatchEvent delivers the click on this thread, so listeners have run before it
        // returns.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
    }
    
    @Test
    public void showsUserScalesNewestFirstThenCoreScales() {
        // User scales are joined with "=" and each is followed by one; the newest, USER2, comes
        // first.
        Gallery gallery = new Gallery(USER1 + "=" + USER2 + "=");
        List<ColorScaleBar> bars = bars(gallery);
        assertEquals(15, bars.size());
        assertEquals(USER2, bars.get(0).saveString());
        assertEquals(USER1, bars.get(1).saveString());
        assertNull(bars.get(0).getToolTipText());
        for (int i = 2; i < 15; i++) {
            assertNotNull(bars.get(i).getToolTipText());
        }
        
        assertEquals(13, bars(new Gallery("")).size());
        
        // A scale added later goes to the front.
        gallery.addUserScale("c,5.0,-256,t,6.0,");
        assertEquals("c,5.0,-256,t,6.0,", bars(gallery).get(0).saveString());
        
        // getUserScales returns a string that a new Gallery reads back: 3 user scales plus 13 core
        // gives 16, with the first three matching in order.
        List<ColorScaleBar> again = bars(new Gallery(gallery.getUserScales()));
        assertEquals(16, again.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(bars(gallery).get(i).saveString(), again.get(i).saveString());
        }
    }
    
    @Test
    public void clickOnBarFiresScaleChosen() {
        Gallery gallery = new Gallery(USER1 + "=");
        final List<Object> chosen = new ArrayList<Object>();
        gallery.addPropertyChangeListener("scaleChosen", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                chosen.add(e.getNewValue());
            }
        });
        // With one user scale, bar 3 is a core scale, and the event's new value is that bar's
        // saveString.
        click(bars(gallery).get(3));
        assertEquals(1, chosen.size());
        assertEquals(bars(gallery).get(3).saveString(), chosen.get(0));
    }
    
    @Test
    public void everyCoreScaleIsSavedAsItWasLoaded() throws Exception {
        Gallery gallery = new Gallery("");
        // The private coreScales list is read by reflection. With no user scales, bar i is core
        // scale i.
        Field field = Gallery.class.getDeclaredField("coreScales");
        field.setAccessible(true);
        List<?> coreScales = (List<?>) field.get(gallery);
        List<ColorScaleBar> bars = bars(gallery);
        for (int i = 0; i < coreScales.size(); i++) {
            assertEquals(coreScales.get(i), bars.get(i).saveString());
        }
    }
    
    @Test
    public void colorOfValueInConstantAndLinearRanges() {
        // -5 lies in the range starting at -16; 0 is at or past the next range's start, so it
        // takes the second color.
        ColorRange constant = ColorScaleBar.loadFromString("c,-16.0,-15034815,c,0.0,-2680548,t,16.0,");
        assertEquals(-15034815, constant.getColor(-5));
        assertEquals(-2680548, constant.getColor(0));
        
        ColorRange linear = ColorScaleBar.loadFromString("l,-2.5,-15034815,-65,l,0.0,-65,-2680548,t,2.5,");
        // 1.25 is halfway through 0 to 2.5, giving a fraction of 0.5; -2.0 is 0.5 into the
        // 2.5-long range starting at -2.5, giving 0.2. -10 gives a negative fraction clamped to 0;
        // 2.5 and 7 clamp to 1 in the last range.
        assertEquals(ColorLib.interp(-65, -2680548, 0.5), linear.getColor(1.25));
        assertEquals(ColorLib.interp(-15034815, -65, 0.2), linear.getColor(-2.0));
        assertEquals(-15034815, linear.getColor(-10));
        assertEquals(-2680548, linear.getColor(2.5));
        assertEquals(-2680548, linear.getColor(7));
    }
    
    @Test
    public void saturationAndContrast() {
        // Pure blue at 200 has brightness 200/255. Setting saturation to 0.5 keeps 200 in the blue
        // channel and raises the others to 200 × (1 − 0.5) = 100, while alpha stays 100.
        assertEquals(ColorLib.rgba(100, 100, 200, 100),
                ColorManager.changeSaturationTo(new Color(0, 0, 200, 100), 0.5f));
        
        // White has brightness 1, which drops to 0.7; black has 0, which rises to 0.3. Both give a
        // gray strictly between 0 and 255.
        int onWhite = ColorManager.increasedContrast(ColorLib.gray(255));
        assertTrue(ColorLib.red(onWhite) < 255 && ColorLib.red(onWhite) > 0);
        int onBlack = ColorManager.increasedContrast(ColorLib.gray(0));
        assertTrue(ColorLib.red(onBlack) > 0 && ColorLib.red(onBlack) < 255);
    }
}
