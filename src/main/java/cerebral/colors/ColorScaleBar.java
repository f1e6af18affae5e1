package cerebral.colors;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

import prefuse.util.ColorLib;

/**
 * Shows a color scale as a bar, from the start of its first range at the left to the end of the
 * scale at the right.
 */
public class ColorScaleBar extends JComponent {
    
    private static final long serialVersionUID = 1L;
    private ColorRange head;
    
    public ColorScaleBar(ColorRange head) {
        this.head = head;
        setPreferredSize(new Dimension(150, 20));
    }
    
    /**
     * Reads a scale written as "c,FROM,COLOR," for a constant range, "l,FROM,COLOR1,COLOR2," for a
     * linear one and "t,TO," to close it, and returns its first range.
     */
    public static ColorRange loadFromString(String scale) {
        // split drops the trailing empty token, so the loop sees only real entries.
        String tokens[] = scale.split(",");
        ColorRange head = null;
        ColorRange last = null;
        int i = 0;
        while ( i < tokens.length ) {
            // Every entry, "t" included, has its value second.
            double value = Double.parseDouble(tokens[i+1]);
            if ( tokens[i].equals("t") ) {
                // "t" closes the range read last, so a scale must open with a "c" or "l" entry.
                last.to = value;
                i += 2;
            } else {
                ColorRange range = new ColorRange();
                range.from = value;
                range.linear = tokens[i].equals("l");
                range.color1 = Integer.parseInt(tokens[i+2]);
                // A constant range keeps its color twice, so getColor needs no special case for
                // color2.
                range.color2 = range.linear ? Integer.parseInt(tokens[i+3]) : range.color1;
                if ( last == null ) {
                    head = range;
                } else {
                    // A range ends where the next one starts.
                    last.to = value;
                    last.next = range;
                }
                last = range;
                // Tokens per entry: "l" takes 4, "c" takes 3.
                i += range.linear ? 4 : 3;
            }
        }
        return head;
    }
    
    /** Writes the scale in the form that loadFromString reads. */
    public String saveString() {
        StringBuffer s = new StringBuffer();
        ColorRange range = head;
        while ( true ) {
            if ( range.linear ) {
                // Doubles are written by Double.toString. A scale written "0" comes back as "0.0",
                // so it round-trips exactly only in that form.
                s.append("l," + range.from + "," + range.color1 + "," + range.color2 + ",");
            } else {
                s.append("c," + range.from + "," + range.color1 + ",");
            }
            if ( range.next == null ) {
                s.append("t," + range.to + ",");
                return s.toString();
            }
            range = range.next;
        }
    }
    
    /** Each column takes the color of the value it stands for. */
    protected void paintComponent(Graphics g) {
        ColorRange last = head;
        while ( last.next != null ) {
            last = last.next;
        }
        int width = getWidth();
        for (int x = 0; x < width; x++) {
            // Samples each column at its centre. At width 150, column 0 stands for from + span ×
            // 0.5/150.
            double value = head.from + (last.to - head.from) * (x + 0.5) / width;
            g.setColor(ColorLib.getColor(head.getColor(value)));
            g.fillRect(x, 0, 1, getHeight());
        }
    }
}
