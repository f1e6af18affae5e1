/*
 * Colors and strokes the nodes and edges of a prefuse graph from per-node expression values and
 * significance maps read from Cytoscape node attributes. The constructor loads the base
 * condition's maps. createColorRules, getFillColor and getComparisonFill build prefuse action
 * lists whose color and stroke actions call back into this manager. Each node action first runs
 * isForeground or compareIsForground. Those methods look the node up by its cytoscapeID, fill the
 * shared EV (and CV) scratch values through getExpressionValue, and decide whether the node stands
 * out; the fill actions then read the same scratch values, so the check must run right before the
 * read. Thresholds come from ControlPanel's fold change and significance cutoffs.
 */
package cerebral.colors;

import cerebral.ControlPanel;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributesUtils;
import cytoscape.visual.LineType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.Map;

import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.assignment.StrokeAction;
import prefuse.data.Table;
import prefuse.data.column.ColumnMetadata;
import prefuse.data.tuple.TupleSet;
import prefuse.util.ColorLib;
import prefuse.util.StrokeLib;
import prefuse.visual.EdgeItem;
import prefuse.visual.NodeItem;
import prefuse.visual.VisualItem;

public class ExpressionColorManager {
    
    /**
     * Network used to turn a prefuse row's cytoscapeID into a Cytoscape node identifier, which is
     * the key for every attribute map below.
     */
    private CyNetwork cyNetwork;
    private ActionList fillColor;
    
    
    /**
     * Scratch holder for the base condition's value and significance of the node checked last.
     * Every isForeground and compareIsForground call overwrites it, so FillNodeAction and
     * ComparisonFill read it immediately after their check.
     */
    private ExpressionValue EV = new ExpressionValue();
    /**
     * Scratch holder for the compared condition, filled only by compareIsForground and only for
     * candidate nodes.
     */
    private ExpressionValue CV = new ExpressionValue();
    
    /**
     * Maps node identifier to expression value for the base condition. It is null when the
     * attribute is absent; then no node gets a value and none is foreground.
     */
    private Map expressionValues;
    /**
     * Maps node identifier to a significance value compared against the cutoff. A null map makes
     * every node count as significant in getExpressionValue.
     */
    private Map expressionSignificance;
    /**
     * Set only when a ComparisonFill is constructed; before that, compareIsForground finds no
     * comparison values.
     */
    private Map compareValue;
    private Map compareSignificance;
    
    
    /** Creates a new instance of ExpressionColorManager */
    public ExpressionColorManager(CyNetwork cyNetwork, String condition) {
        this.cyNetwork = cyNetwork;
        // maybe throw an exception here if expressionValues is null
        expressionValues = CyAttributesUtils.getAttribute(condition,Cytoscape.getNodeAttributes());
        // Significance is found through several attribute-name variants of the condition; see
        // getSignificanceMap.
        expressionSignificance = getSignificanceMap(condition);
    }
    
    
    
    
    /**
     * Returns a new list of fill and border color for the base condition without registering it on
     * any Visualization, so the caller decides where it runs.
     */
    public ActionList getFillColor() {
        FillNodeAction fillNodeAction = new FillNodeAction(this, "graph.nodes");
        BorderAction borderAction = new BorderAction(this, "graph.nodes");
        
        ActionList fill = new ActionList();
        fill.add(fillNodeAction);
        fill.add(borderAction);
        return fill;
    }
    
    /**
     * Building the ComparisonFill loads the compared condition's maps into this manager as a side
     * effect. ComparisonBorderAction depends on those maps, so the fill must exist before the
     * border action runs.
     */
    public ActionList getComparisonFill(String conditionName) {
        ComparisonFill fillNodeAction = new ComparisonFill(this, "graph.nodes", conditionName);
        ComparisonBorderAction borderAction = new ComparisonBorderAction(this, "graph.nodes");
        
        ActionList fill = new ActionList();
        fill.add(fillNodeAction);
        fill.add(borderAction);
        return fill;
    }
    
    /**
     * Registers the full node and edge styling under the action name "color" on the given
     * Visualization, replacing any earlier action of that name; edges is the table whose
     * edgeLength column EdgeFadeColorAction normalizes against.
     */
    public void createColorRules(Visualization vis, Table edges) {
        FillNodeAction fillNodeAction = new FillNodeAction(this, "graph.nodes");
        BorderAction borderAction = new BorderAction(this, "graph.nodes");
        
        // create ActionList for animating the color changes
        fillColor = new ActionList();
        // The fill sits in its own nested list, kept in the fillColor field, apart from the border
        // and stroke actions.
        fillColor.add(fillNodeAction);
        
        ActionList color = new ActionList();
        color.add(fillColor);
        color.add(borderAction);
        color.add(new BorderStrokeAction(this, "graph.nodes"));
        color.add(new RepaintAction());
        color.add(new MyStrokeAction(this, "graph.edges"));
        // Edge coloring needs the edges table to find the longest edge.
        color.add(new EdgeFadeColorAction(this, "graph.edges", edges));
        
        vis.putAction("color", color);
    }//end method createColorRules(Visualization vis)
    
    // ========================================================================
    
    public static class BorderAction extends ColorAction {
        final ExpressionColorManager manager;
        
        private BorderAction(ExpressionColorManager manager, String group) {
            super(group, VisualItem.STROKECOLOR);
            this.manager = manager;
        }
        
        /**
         * Foreground nodes get a black border, or Highlight1 while hovered; all other nodes get a
         * border contrasted against the first display's background so they stay visible with their
         * transparent fill.
         */
        public int getColor(VisualItem item) {
            
            if ( manager.isForeground(item, m_vis)) { // an expression node
                if ( item.getBoolean(VisualItem.HOVER) ) {
                    return ColorManager.Highlight1;
                } else {
                    return ColorLib.gray( 0 );
                }
            } else { // not interesting
                return ColorManager.increasedContrast( ColorLib.color(
                        m_vis.getDisplay(0).getBackground() ));
            }
        } // end method getColor
    }//end class BorderAction
    
    // ========================================================================
    
    public static class MyStrokeAction extends StrokeAction {
        final ExpressionColorManager manager;
        
        MyStrokeAction(ExpressionColorManager manager, String group) {
            super(group);
            this.manager = manager;
        }
                
        /**
         * Starts from the item's own lineType stroke, or a 1-pixel stroke if none, and always
         * rebuilds it with round caps and joins while keeping its dash pattern. Only items in the
         * selected focus group can be widened: by 1.8 in singleHighlight, otherwise by 1.5 when
         * hovered, highlighted or in neighbSelect. For example, a 2-pixel line becomes 3.6 or 3.0.
         */
        public BasicStroke getStroke(VisualItem item) {
            TupleSet selectedItems = m_vis.getFocusGroup("selected");
            
            boolean fullColor = false;
            if ( selectedItems.containsTuple(item) ) {
                fullColor = true;
            }
            
            float width = 1;
            
            BasicStroke basicStroke;
            // The lineType field is read as a Cytoscape LineType, and its stroke is cast to
            // BasicStroke because width, miter and dash data are taken from it.
            LineType lt = (LineType) item.get("lineType");
            if (lt != null) {
                basicStroke = (BasicStroke) lt.getStroke();
            } else {
                basicStroke = StrokeLib.getStroke( width, 
                        BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND );
            }
            
            if (fullColor == false) {
                return StrokeLib.getStroke( basicStroke.getLineWidth(),
                        BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 
                        basicStroke.getMiterLimit(), basicStroke.getDashArray(), 
                        basicStroke.getDashPhase() );
            } else {
                // The checks run in this order, so singleHighlight takes precedence over hover,
                // highlight and neighbSelect.
                if ( item.isInGroup("singleHighlight") ) {
                    return StrokeLib.getStroke( (float)(1.8*basicStroke.getLineWidth()), 
                            BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
                            basicStroke.getMiterLimit(), basicStroke.getDashArray(), 
                            basicStroke.getDashPhase() );
                } else if (item.getBoolean(VisualItem.HOVER) ) {
                    return StrokeLib.getStroke( (float)(1.5*basicStroke.getLineWidth()), 
                            BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
                            basicStroke.getMiterLimit(), basicStroke.getDashArray(), 
                            basicStroke.getDashPhase() );
                } else if (item.getBoolean(VisualItem.HIGHLIGHT) ) {
                    return StrokeLib.getStroke( (float)(1.5*basicStroke.getLineWidth()), 
                            BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
                            basicStroke.getMiterLimit(), basicStroke.getDashArray(), 
                            basicStroke.getDashPhase() );
                } else if (item.isInGroup("neighbSelect") ) {
                    
                    return StrokeLib.getStroke( (float)(1.5*basicStroke.getLineWidth()), 
                            BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
                            basicStroke.getMiterLimit(), basicStroke.getDashArray(), 
                            basicStroke.getDashPhase() );
                } else {
                    return StrokeLib.getStroke( basicStroke.getLineWidth(),
                            BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 
                            basicStroke.getMiterLimit(), basicStroke.getDashArray(), 
                            basicStroke.getDashPhase() );
                }
            }
        } // end method getStroke
        
    } // end class MyStrokeAction
    
    // ========================================================================
    
    public static class BorderStrokeAction extends StrokeAction {
        final ExpressionColorManager manager;
        
        private BorderStrokeAction(ExpressionColorManager manager, String group) {
            super(group);
            this.manager = manager;
        }
                
        /**
         * Border width is 3 while hovered and 1 otherwise, for every item in the group whether
         * foreground or not.
         */
        public BasicStroke getStroke(VisualItem item) {
            if ( item.getBoolean(VisualItem.HOVER) ) {
                return StrokeLib.getStroke(3f);
            } else {
                return StrokeLib.getStroke(1f);
            }
        }
        
    }  // end class BorderStrokeAction
    
    
    // ========================================================================
    
    public static class FillNodeAction extends ColorAction {
        final ExpressionColorManager manager;
        
        private FillNodeAction(ExpressionColorManager manager, String group) {
            super(group, VisualItem.FILLCOLOR);
            this.manager = manager;
        }
        
        /**
         * isForeground runs first and also loads EV for this node; EV.value is then mapped through
         * the control panel's expression color scale. Background nodes get a fully transparent
         * fill, so only their border shows.
         */
        public int getColor(VisualItem item) {
            // Set expression color
            
            // should go through ColorManager
            if ( manager.isForeground(item, m_vis)) { // an expression node
                return ControlPanel.instance().getExpressionColor().
                        getColor(manager.EV.value);
            } else { // not interesting
                return ColorLib.rgba(0,0,0,0);
            }
        }
        
    }
    
    // ========================================================================
    // Helper methods
    
    private boolean isForeground(VisualItem item, Visualization vis) {
        
        // cast the src item to a node
        NodeItem node = (NodeItem) item;
        
        // should go through ColorManager
        TupleSet selectedItems = vis.getFocusGroup("selected");
        // A node is a candidate when it is in the selected or neighbSelect focus group, or
        // hovered. Any of these then turns it off: the ignore flag, a missing value, a value whose
        // magnitude is below the fold change cutoff, or a failed significance test. The item must
        // be a NodeItem because of the cast.
        TupleSet hoverItems = vis.getFocusGroup("neighbSelect");
        
        boolean isForeground = false;
        if ( selectedItems.containsTuple(node) || hoverItems.containsTuple(node) ){
            isForeground = true;
        }
        if ( node.isHover() ) {
            isForeground = true;
        }
        // don't color nodes flagged as ignored
        if ( node.getBoolean("ignore") ) {
            isForeground = false;
        }
        
        // get CyNode associated with prefuse table row
        String id = cyNetwork.getNode( node.getInt("cytoscapeID") ).getIdentifier();
        // EV is refreshed for every node, candidate or not, because FillNodeAction reads it right
        // after this returns.
        getExpressionValue(EV, id, expressionValues, expressionSignificance);
        
        if ( EV.hasValue == false ) {
            isForeground = false;
        } else {
            // This is a magnitude test. With a cutoff of 1.0, values of 1.5 and -1.5 pass and -0.5
            // is dropped.
            if ( Math.abs(EV.value) < ControlPanel.instance().getFoldChangeCutoff() ) {
                isForeground = false;
            }
        }
        // Missing significance data passes only when the whole significance map is null.
        if ( EV.hasSignificance == false) {
            isForeground = false;
        }
        return isForeground;
    }
    
    // ========================================================================
    
    public static class EdgeFadeColorAction extends ColorAction {
        private Table edges;
        final ExpressionColorManager manager;
        
        public EdgeFadeColorAction(ExpressionColorManager manager, String group, Table edges) {
            super(group, VisualItem.STROKECOLOR);
            this.manager = manager;
            this.edges = edges;
        }
        
        /**
         * Edges that are not in selected or neighbSelect and not hovered are drawn black at alpha
         * 45 of 255. Emphasized edges get Highlight2 for singleHighlight, otherwise Highlight1 for
         * hover, highlight or neighbSelect, checked in that order. Any other selected edge is
         * shaded from its fillColor by its length.
         */
        public int getColor(VisualItem item) {
            EdgeItem edge = (EdgeItem) item;
            TupleSet selectedItems = m_vis.getFocusGroup("selected");
            TupleSet hoverItems = m_vis.getFocusGroup("neighbSelect");
            
            boolean fullColor = false;
            if ( selectedItems.containsTuple(edge) || hoverItems.containsTuple(edge) ) {
                fullColor = true;
            }
            if ( edge.isHover() ) {
                fullColor = true;
            }
            
            if ( fullColor == false) {
                return ColorLib.rgba(0,0,0,45);
            } else {
                if (item.isInGroup("singleHighlight")) {
                    return ColorManager.Highlight2;
                } else if (item.getBoolean(VisualItem.HOVER)) {
                    return ColorManager.Highlight1;
                } else if (item.getBoolean(VisualItem.HIGHLIGHT)) {
                    return ColorManager.Highlight1;
                } else if (item.isInGroup("neighbSelect")) {
                    return ColorManager.Highlight1;
                } else {
                    
                    
                    // More than this should be factored out to ready the method for speedup
                    ColumnMetadata edgeLengthMetadata = edges.getMetadata("edgeLength");
                    // The edgeLength metadata gives the row holding the column's maximum, and that
                    // row's value is the normalizing length. It is looked up again on every call.
                    int maxRow = edgeLengthMetadata.getMaximumRow();
                    float maxLength = edges.getInt(maxRow, "edgeLength");
                    
                    
                    
                    
                    // An edge without a fillColor falls back to the same contrast color used for
                    // the borders of non-foreground nodes.
                    Color c = (Color) edge.get("fillColor");
                    if ( c == null ) { // no color, get color of background
                        return ColorManager.increasedContrast( ColorLib.color(
                                m_vis.getDisplay(0).getBackground() ));
                    } else {
                        // Length is inverted and raised to the fourth power, then mapped from 0..1
                        // onto saturation 100/255..1. Length 0 gives 1.0. Half the maximum gives
                        // 0.5^4 = 0.0625 and (100 + 9.7)/255 ≈ 0.43. The longest edge gives
                        // 100/255 ≈ 0.39, so short edges stay vivid and longer ones fade quickly.
                        int edgeLength = edge.getInt("edgeLength");
                        // make a linear transform
                        double normalizedLength = 1.0f-(edgeLength/maxLength);
                        // do it some more to bias it
                        double alphaFactor = normalizedLength*normalizedLength*normalizedLength*normalizedLength;
                        
                        // convert a number from 0 to 1 to a number that we can use with changeSaturationTo from 100 to 255
                        return ColorManager.changeSaturationTo(c, (float) ((100.0+ 155.0 * alphaFactor)/255.0) );
                    }
                }
            }
        } // end method getColor
    }
    
    // ========================================================================
    
    public static class ComparisonFill extends ColorAction {
        final ExpressionColorManager manager;
        
        /**
         * Constructing this action stores the compared condition in the manager's compareValue and
         * compareSignificance. Every later compareIsForground call on that manager then uses this
         * condition.
         */
        private ComparisonFill(ExpressionColorManager manager, String group, String compare) {
            super(group, VisualItem.FILLCOLOR);
            this.manager = manager;
            manager.compareValue = CyAttributesUtils.getAttribute(compare,Cytoscape.getNodeAttributes());
            manager.compareSignificance = manager.getSignificanceMap(compare);
            
        }
        
        /**
         * compareIsForground fills EV and CV for this node, and the color is taken from the
         * comparison scale at the difference "compare minus base".
         */
        public int getColor(VisualItem item) {
            
            if ( manager.compareIsForground(item, m_vis) ) {
                
                double difference = 0;
                // For ratio data, both values are moved one unit toward zero before subtracting,
                // and the result is pushed one unit away from zero. For example, CV = 3 and EV = 2
                // give 2 - 1 = 1, which then becomes 2.
                if ( ControlPanel.instance().isRatioData() ) {
                    if ( manager.CV.hasSignificance && manager.EV.hasSignificance ) {
                        difference = manager.CV.oneAdjustedData() - manager.EV.oneAdjustedData();
                        difference += ( difference > 0 ? 1 : -1 ); 
                    } else { // one of the two is not significant
                        // When only one side is significant, only that side is used, as compare
                        // minus base: the compare value as is, the base value negated.
                        if ( manager.CV.hasSignificance ) {
                            difference = manager.CV.value;
                        } else if (manager.EV.hasSignificance) {
                            difference = -manager.EV.value;
                        }
                    }
                } else { // data is not ratio data
                    // For other data the difference is a plain subtraction; for example, CV = 1.2
                    // and EV = -0.3 give 1.5.
                    if ( manager.CV.hasSignificance && manager.EV.hasSignificance ) {
                        difference = (manager.CV.value - manager.EV.value); 
                    } else { // one of the two is not significant
                        if ( manager.CV.hasSignificance ) {
                            difference = manager.CV.value;
                        } else if (manager.EV.hasSignificance) {
                            difference = -manager.EV.value;
                        }
                    }
                }
                return ControlPanel.instance().getComparisonColor().getColor(difference);
            } else { // not interesting
                return ColorLib.rgba(0,0,0,0);
            }
        }
        
    }
    
    // ========================================================================
    
    public static class ComparisonBorderAction extends ColorAction {
        final ExpressionColorManager manager;
        
        private ComparisonBorderAction(ExpressionColorManager manager, String group) {
            super(group, VisualItem.STROKECOLOR);
            this.manager = manager;
        }
        
        /**
         * Uses the same border rule as BorderAction but with the comparison foreground test, so it
         * relies on compareValue having been loaded by a ComparisonFill built on the same manager.
         */
        public int getColor(VisualItem item) {
            if (manager.compareIsForground(item, m_vis)) { // an expression node
                if ( item.getBoolean(VisualItem.HOVER) ) {
                    return ColorManager.Highlight1;
                } else {
                    return ColorLib.gray( 0 );
                }
            } else { // not interesting
                return ColorManager.increasedContrast( ColorLib.color(
                        m_vis.getDisplay(0).getBackground() ));
            }
        }
        
    }
    
    // ========================================================================
    
    private boolean compareIsForground(VisualItem item, Visualization vis) {
        
        // cast the src item to a node
        NodeItem node = (NodeItem) item;
        
        // should go through ColorManager
        TupleSet selectedItems = vis.getFocusGroup("selected");
        // Uses the same candidate test as isForeground, but without the ignore flag. Candidates
        // then need both values present and at least one side significant. The same
        // compare-minus-base difference that ComparisonFill computes must also reach the fold
        // change cutoff in magnitude.
        TupleSet hoverItems = vis.getFocusGroup("neighbSelect");
        
        boolean isForeground = false;
        if ( selectedItems.containsTuple(node) || hoverItems.containsTuple(node) ){
            isForeground = true;
        }
        if ( node.isHover() ) {
            isForeground = true;
        }
        
        // get CyNode associated with prefuse table row
        String id = cyNetwork.getNode( node.getInt("cytoscapeID") ).getIdentifier();
        // Non-candidates skip the lookups and leave EV and CV holding the previous node's data;
        // ComparisonFill does not read them in that case.
        if ( isForeground) {
            getExpressionValue(EV, id, expressionValues, expressionSignificance);
            getExpressionValue(CV, id, compareValue, compareSignificance);
            
            if ( EV.hasValue == false || CV.hasValue == false ) {
                isForeground = false;
            }
            if ( EV.hasSignificance == false && CV.hasSignificance == false ) {
                isForeground = false;
            }
            double difference = 0;
            if ( ControlPanel.instance().isRatioData() ) {
                if ( CV.hasSignificance && EV.hasSignificance ) {
                    difference = CV.oneAdjustedData() - EV.oneAdjustedData();
                    difference += ( difference > 0 ? 1 : -1 ); 
                } else { // one of the two is not significant
                    if ( CV.hasSignificance ) {
                        difference = CV.value;
                    } else if (EV.hasSignificance) {
                        difference = -EV.value;
                    }
                }
            } else { // data is not ratio data
                if ( CV.hasSignificance && EV.hasSignificance ) {
                    difference = (CV.value - EV.value); 
                } else { // one of the two is not significant
                    if ( CV.hasSignificance ) {
                        difference = CV.value;
                    } else if (EV.hasSignificance) {
                        difference = -EV.value;
                    }
                }
            }
            // The cutoff applies to the difference, not to the single values. With a cutoff of
            // 1.0, non-ratio values CV = 2.0 and EV = 1.5 differ by 0.5, so the node drops out.
            if ( Math.abs(difference) < ControlPanel.instance().getFoldChangeCutoff() ) {
                isForeground = false;
            }
        }
        return isForeground;
    }
    
    // ========================================================================
    
    private class ExpressionValue {
        /**
         * Set by getExpressionValue; value is meaningful only while hasValue is true.
         */
        public boolean hasValue;
        public double value;
        public boolean hasSignificance;
        
        /**
         * Moves value one unit toward zero, for example 2.5 to 1.5 and -3 to -2; only ratio
         * comparisons use it.
         */
        public double oneAdjustedData() {
            if (value > 0) {
                return value - 1;
            } else {
                return value + 1;
            }
        }
    }
    
    /**
     * Fills ev for one node from a value map and a significance map, both keyed by node
     * identifier. Values may be Double, Integer or numeric String; any other type, or a String
     * that fails to parse, leaves hasValue false. A node is significant when its entry is below
     * ControlPanel's significance cutoff, for example 0.01 under a cutoff of 0.05. Missing or
     * unparseable entries are not significant, but a null map makes every node significant.
     */
    private void getExpressionValue(ExpressionValue ev, String cyNodeID, Map values, Map significance) {

        // values
        ev.hasValue = false;
        if (values == null) {
            ev.hasValue = false;
        } else {
            Object attribVal = values.get(cyNodeID);
            if ( attribVal instanceof Double ) {
                ev.value = ((Double) attribVal).doubleValue();
                ev.hasValue = true;
            } else if ( attribVal instanceof Integer ) {
                ev.value = ((Integer) attribVal).intValue();
                ev.hasValue = true;
            } else if ( attribVal instanceof String ) {
                try {
                    // hasValue is set before parsing so the catch can reset it; after a failed
                    // parse, value keeps whatever it held before.
                    ev.hasValue = true;
                    ev.value = Double.parseDouble((String) attribVal);
                } catch (NumberFormatException e) {
                    ev.hasValue = false;
                }
            } else { // has no value
                ev.hasValue = false;
            }
        }
        
        // significance
        if (significance == null) {
            ev.hasSignificance = true; // 0.0 significance ;-)
        } else {
            Object val = significance.get(cyNodeID);
            if ( val instanceof Double) {
                ev.hasSignificance = ((Double)val).doubleValue() < ControlPanel.instance().getSigCutoff();
            } else if ( val instanceof Integer) {
                ev.hasSignificance = ((Integer)val).intValue() < ControlPanel.instance().getSigCutoff();
            } else if ( val instanceof String) {
                try {
                    ev.hasSignificance = Double.parseDouble((String)val) < ControlPanel.instance().getSigCutoff();
                } catch (NumberFormatException e) {
                    ev.hasSignificance = false;
                }
            } else { // no significance available
                ev.hasSignificance = false;
            }
        }
    }
    

    /**
     * Tries the node attributes condition + "_sig", + "sig", + "_pvals" and + "pvals" in that
     * order and returns the first that exists. If none exists, a condition ending in "exp" has
     * that suffix replaced by "sig"; for example, "heatexp" becomes "heatsig". The result may be
     * null, which getExpressionValue treats as all significant.
     */
    private Map getSignificanceMap(String condition) {
        Map sig = CyAttributesUtils.getAttribute(condition+"_sig",Cytoscape.getNodeAttributes());
        if (sig != null){
            return sig;
        } else { // no "_sig" found
            sig = CyAttributesUtils.getAttribute(condition+"sig",Cytoscape.getNodeAttributes());
            if (sig != null){
                return sig;
            } else { // no "sig" found
                sig = CyAttributesUtils.getAttribute(condition+"_pvals",Cytoscape.getNodeAttributes());
                if (sig != null){
                    return sig;
                } else { // no "_pvals" found
                    sig = CyAttributesUtils.getAttribute(condition+"pvals",Cytoscape.getNodeAttributes());
                    if (sig != null){
                        return sig;
                    } else { // no "pvals" found
                        if (condition.endsWith("exp")){
                            String testName = condition.substring(0, condition.length()-3) + "sig";
                            sig = CyAttributesUtils.getAttribute(testName,Cytoscape.getNodeAttributes());
                            return sig;
                        } else {
                            return null;
                        }
                    }
                }
            }
        }
    } // end method getSignificanceMap
    
} // end class ExpressionColorManager
