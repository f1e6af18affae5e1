/*
 * Replacement for the outside ScrollableFlowPanel: a left-aligned flow of components that takes
 * the width of its viewport and grows downward, so a scroll pane scrolls it only vertically.
 */
package publicdomain;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public class ScrollableFlowPanel extends JPanel implements Scrollable {
    
    public ScrollableFlowPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
    }
    
    /**
     * At the current width, the height of the rows that FlowLayout wraps the components into.
     */
    public Dimension getPreferredSize() {
        if (getWidth() == 0) {
            return super.getPreferredSize();
        }
        FlowLayout layout = (FlowLayout) getLayout();
        Insets insets = getInsets();
        int maxWidth = getWidth() - (insets.left + insets.right + layout.getHgap() * 2);
        int height = insets.top + insets.bottom + layout.getVgap();
        int x = 0;
        int rowHeight = 0;
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                if (x == 0 || x + d.width <= maxWidth) {
                    x += (x > 0 ? layout.getHgap() : 0) + d.width;
                    rowHeight = Math.max(rowHeight, d.height);
                } else { // wrap to a new row
                    height += rowHeight + layout.getVgap();
                    x = d.width;
                    rowHeight = d.height;
                }
            }
        }
        return new Dimension(getWidth(), height + rowHeight + layout.getVgap());
    }
    
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }
    
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 10;
    }
    
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return visibleRect.height;
    }
    
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }
    
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
