/*
 * Stand-in for the network host program's edge line type: the stroke it draws with.
 */
package cytoscape.visual;

import java.awt.Stroke;

public class LineType {
    
    private Stroke stroke;
    
    public LineType(Stroke stroke) {
        this.stroke = stroke;
    }
    
    public Stroke getStroke() {
        return stroke;
    }
}
