/*
 * Stand-in for the network host program's attribute store: values kept by attribute name and
 * node identifier.
 */
package cytoscape.data;

import java.util.HashMap;
import java.util.Map;

public class CyAttributes {
    
    // attribute name -> (node identifier -> value)
    Map attributes = new HashMap();
    
    /** Keeps one node's value (a Double, Integer or String) under one attribute name. */
    public void setAttribute(String id, String attributeName, Object value) {
        // This stub keeps any value type under any name. Cytoscape's typed setters reject a type
        // that differs from the attribute's.
        Map values = (Map) attributes.get(attributeName);
        if (values == null) {
            values = new HashMap();
            attributes.put(attributeName, values);
        }
        values.put(id, value);
    }
}
