/*
 * Stand-in for the network host program's Cytoscape class: only the shared node attributes that
 * this library reads.
 */
package cytoscape;

import cytoscape.data.CyAttributes;

public class Cytoscape {
    
    private static CyAttributes nodeAttributes = new CyAttributes();
    
    /** The one set of node attributes shared by every network. */
    public static CyAttributes getNodeAttributes() {
        return nodeAttributes;
    }
}
