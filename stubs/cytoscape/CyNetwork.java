/*
 * Stand-in for the network host program's network: the nodes it holds, by index.
 */
package cytoscape;

import java.util.ArrayList;
import java.util.List;

public class CyNetwork {
    
    private List nodes = new ArrayList();
    
    /** Adds the node and returns the index that getNode takes back. */
    public int addNode(CyNode node) {
        nodes.add(node);
        return nodes.size() - 1;
    }
    
    public CyNode getNode(int index) {
        return (CyNode) nodes.get(index);
    }
}
