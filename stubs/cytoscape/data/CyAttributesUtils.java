/*
 * Stand-in for the network host program's attribute helpers.
 */
package cytoscape.data;

import java.util.Map;

public class CyAttributesUtils {
    
    /** The values of one attribute keyed by node identifier, or null when no node has it. */
    public static Map getAttribute(String attributeName, CyAttributes attributes) {
        return (Map) attributes.attributes.get(attributeName);
    }
}
