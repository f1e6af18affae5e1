/*
 * Stand-in for the network host program's node: its identifier.
 */
package cytoscape;

public class CyNode {
    
    private String identifier;
    
    public CyNode(String identifier) {
        this.identifier = identifier;
    }
    
    public String getIdentifier() {
        return identifier;
    }
}
