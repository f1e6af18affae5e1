/*
 * Checks the rules that ExpressionColorManager builds. Each test assembles a prefuse graph by hand
 * whose node rows point at network nodes, stores attributes in the shared Cytoscape node
 * attributes, places items in focus groups and runs the "color" or "compare" action once. Expected
 * colors are taken from the same ControlPanel scales and from ColorManager, so the tests pin which
 * scale value or highlight each item gets rather than literal color numbers. The helpers node, row
 * and edge add rows and select them; color builds a new manager for one condition and applies it.
 */
package cerebral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cerebral.colors.ColorManager;
import cerebral.colors.ExpressionColorManager;
import cerebral.colors.GalleryTest;

import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.visual.LineType;

import java.awt.BasicStroke;
import java.awt.Color;

import org.junit.Before;
import org.junit.Test;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.data.Edge;
import prefuse.data.Graph;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

public class ExpressionColorManagerTest {
    
    /**
     * The fill expected on items that the rules leave uncolored: all four channels zero.
     */
    static final int TRANSPARENT = ColorLib.rgba(0, 0, 0, 0);
    
    /**
     * The panel is a singleton shared by every test, so its settings carry over between tests
     * unless setUp resets them.
     */
    ControlPanel panel = ControlPanel.instance();
    CyNetwork network = new CyNetwork();
    Graph graph = new Graph();
    Visualization vis = new Visualization();
    Display display;
    /**
     * The border expected on uncolored nodes and uncolored edges, worked out from the display's
     * own background.
     */
    int contrast;
    
    @Before
    public void setUp() {
        // Cutoffs and the ratio flag are restored before each test because comparisonFill turns
        // ratio data on. The gallery test's change to the expression scale is not undone, which is
        // why expression() reads the scale at call time.
        panel.foldChangeCutoff.setValue(1.5);
        panel.sigCutoff.setValue(0.05);
        panel.ratioData.setSelected(false);
        graph.getNodeTable().addColumn("cytoscapeID", int.class);
        graph.getNodeTable().addColumn("ignore", boolean.class);
        graph.getEdgeTable().addColumn("lineType", LineType.class);
        graph.getEdgeTable().addColumn("fillColor", Color.class);
        graph.getEdgeTable().addColumn("edgeLength", int.class);
        vis.add("graph", graph);
        display = new Display(vis);
        vis.addFocusGroup("selected");
        vis.addFocusGroup("neighbSelect");
        vis.addFocusGroup("singleHighlight");
        // This needs the display created just above, since the expected color comes from its
        // background.
        contrast = ColorManager.increasedContrast(ColorLib.color(display.getBackground()));
    }
    
    /** A selected node whose attributes are the given name, value pairs. */
    VisualItem node(String id, Object... attributes) {
        // Attributes go into the static shared store keyed by id, so a value under the same id and
        // name set by an earlier test stays unless it is overwritten.
        int index = row(id);
        for (int i = 0; i < attributes.length; i += 2) {
            // Arguments come in pairs: a name at each even index, cast to String, then its value
            // of any type. An odd count throws ArrayIndexOutOfBoundsException.
            Cytoscape.getNodeAttributes().setAttribute(id, (String) attributes[i], attributes[i+1]);
        }
        VisualItem item = vis.getVisualItem("graph.nodes", graph.getNode(index));
        vis.getFocusGroup("selected").addTuple(item);
        return item;
    }
    
    /** The graph row of a new node that stands for a new network node. */
    int row(String id) {
        int index = graph.addNode().getRow();
        graph.getNode(index).setInt("cytoscapeID", network.addNode(new CyNode(id)));
        return index;
    }
    
    /** A selected edge between two new nodes. */
    VisualItem edge(int length, float width, Color fillColor) {
        // Every edge gets two new nodes all named "source" and "target"; the names do not matter
        // because edges here carry no node attributes.
        Edge edge = graph.getEdge(graph.addEdge(row("source"), row("target")));
        edge.setInt("edgeLength", length);
        // A width of zero or less stores no line type, which edgeStroke expects to be drawn 1
        // wide.
        edge.set("lineType", width > 0 ? new LineType(new BasicStroke(width)) : null);
        edge.set("fillColor", fillColor);
        VisualItem item = vis.getVisualItem("graph.edges", edge);
        vis.getFocusGroup("selected").addTuple(item);
        return item;
    }
    
    void color(String condition) {
        // A new manager is made on each call so the condition can change between runs, as
        // significanceLookupOrder needs.
        new ExpressionColorManager(network, condition).createColorRules(vis, graph.getEdgeTable());
        vis.getAction("color").run(1.0);
    }
    
    int expression(double value) {
        // The scale is looked up on every call, so expectations follow whatever scale the panel
        // holds at that point.
        return panel.getExpressionColor().getColor(value);
    }
    
    @Test
    public void expressionFillAndBorder() {
        VisualItem up = node("up", "e", 2.0, "e_sig", 0.01);
        VisualItem down = node("down", "e", -1.5, "e_sig", 0.01);
        // The Integer and String values, and the String significance on the next line, check that
        // non-Double attributes are read as numbers.
        VisualItem integer = node("integer", "e", -3, "e_sig", 0.01);
        VisualItem text = node("text", "e", "1.8", "e_sig", "0.01");
        // Here -1.2 has a magnitude below the 1.5 fold-change cutoff, so the node is not filled.
        VisualItem small = node("small", "e", -1.2, "e_sig", 0.01);
        // A significance equal to the 0.05 cutoff leaves the node unfilled, so only a value
        // strictly below the cutoff counts.
        VisualItem notSig = node("notSig", "e", 2.0, "e_sig", 0.05);
        VisualItem ignored = node("ignored", "e", 2.0, "e_sig", 0.01);
        ignored.setBoolean("ignore", true);
        VisualItem noValue = node("noValue", "e_sig", 0.01);
        VisualItem notNumber = node("notNumber", "e", "n/a", "e_sig", 0.01);
        VisualItem background = node("background", "e", 2.0, "e_sig", 0.01);
        VisualItem neighbour = node("neighbour", "e", 2.0, "e_sig", 0.01);
        VisualItem hovered = node("hovered", "e", 2.0, "e_sig", 0.01);
        for (VisualItem item : new VisualItem[] { background, neighbour, hovered }) {
            // These three leave "selected": background stays unfilled, while neighbour (in
            // "neighbSelect") and hovered are still filled.
            vis.getFocusGroup("selected").removeTuple(item);
        }
        vis.getFocusGroup("neighbSelect").addTuple(neighbour);
        hovered.setHover(true);
        color("e");
        
        assertEquals(expression(2.0), up.getFillColor());
        assertEquals(expression(-1.5), down.getFillColor());
        assertEquals(expression(-3), integer.getFillColor());
        assertEquals(expression(1.8), text.getFillColor());
        assertEquals(expression(2.0), neighbour.getFillColor());
        assertEquals(expression(2.0), hovered.getFillColor());
        // A colored node has a black border 1 wide; a hovered node has a Highlight1 border 3 wide.
        assertEquals(ColorLib.gray(0), down.getStrokeColor());
        assertEquals(1f, down.getStroke().getLineWidth(), 0);
        for (VisualItem item : new VisualItem[] { small, notSig, ignored, noValue, notNumber, background }) {
            assertEquals(TRANSPARENT, item.getFillColor());
            assertEquals(contrast, item.getStrokeColor());
        }
        assertEquals(ColorManager.Highlight1, hovered.getStrokeColor());
        assertEquals(3f, hovered.getStroke().getLineWidth(), 0);
    }
    
    @Test
    public void significanceLookupOrder() {
        // Each condition has rival significance names with different outcomes. "a" is colored, so
        // a_sig is used before asig; "b" is not, so bsig is used before b_pvals; "c" shows c_pvals
        // is used before cpvals. "none" has no significance at all and is still colored, so
        // "t1exp" being unfilled shows that t1sig was found for it.
        VisualItem item = node("n", "a", 2.0, "a_sig", 0.01, "asig", 0.5,
                "b", 2.0, "bsig", 0.5, "b_pvals", 0.01,
                "c", 2.0, "c_pvals", 0.5, "cpvals", 0.01,
                "d", 2.0, "dpvals", 0.5,
                "t1exp", 2.0, "t1sig", 0.5,
                "none", 2.0);
        String[] conditions = { "a", "b", "c", "d", "t1exp", "none" };
        boolean[] significant = { true, false, false, false, false, true };
        for (int i = 0; i < conditions.length; i++) {
            color(conditions[i]);
            assertEquals(conditions[i], significant[i] ? expression(2.0) : TRANSPARENT, item.getFillColor());
        }
    }
    
    @Test
    public void comparisonFill() {
        // The expected fills are: small, a difference of 1.0, is below the cutoff; up, a
        // difference of 2.0, uses comparison(2.0). When only one side is significant, compareOnly
        // expects 2.0 and baseOnly expects -2.0, not the difference of -1.0.
        VisualItem small = node("small", "x", 1.0, "x_sig", 0.01, "y", 2.0, "y_sig", 0.01);
        VisualItem up = node("up", "x", 1.0, "x_sig", 0.01, "y", 3.0, "y_sig", 0.01);
        VisualItem compareOnly = node("compareOnly", "x", 1.0, "x_sig", 0.5, "y", 2.0, "y_sig", 0.01);
        VisualItem baseOnly = node("baseOnly", "x", 2.0, "x_sig", 0.01, "y", 1.0, "y_sig", 0.5);
        VisualItem neither = node("neither", "x", 1.0, "x_sig", 0.5, "y", 4.0, "y_sig", 0.5);
        VisualItem ratio = node("ratio", "x", 2.0, "x_sig", 0.01, "y", 4.0, "y_sig", 0.01);
        ExpressionColorManager manager = new ExpressionColorManager(network, "x");
        // The comparison fill is registered and run on its own; no createColorRules call is needed
        // before it.
        vis.putAction("compare", manager.getComparisonFill("y"));
        vis.getAction("compare").run(1.0);
        
        assertEquals(TRANSPARENT, small.getFillColor());
        assertEquals(comparison(2.0), up.getFillColor());
        assertEquals(comparison(2.0), compareOnly.getFillColor());
        assertEquals(comparison(-2.0), baseOnly.getFillColor());
        assertEquals(TRANSPARENT, neither.getFillColor());
        assertEquals(contrast, neither.getStrokeColor());
        assertEquals(ColorLib.gray(0), up.getStrokeColor());
        
        // The same action is run again after the checkbox changes, and the ratio node's fill
        // changes, so ratio data is read when the action runs, not when it is built.
        panel.ratioData.setSelected(true);
        vis.getAction("compare").run(1.0);
        // With ratio data on, two significant values 2.0 and 4.0 expect comparison(3.0), and not
        // the comparison(2.0) of a plain difference. The one-sided cases keep their earlier
        // values.
        assertEquals(comparison(3.0), ratio.getFillColor());
        assertNotEquals(comparison(2.0), ratio.getFillColor());
        assertEquals(comparison(2.0), compareOnly.getFillColor());
        assertEquals(comparison(-2.0), baseOnly.getFillColor());
    }
    
    int comparison(double difference) {
        return panel.getComparisonColor().getColor(difference);
    }
    
    @Test
    public void edgeStroke() {
        VisualItem single = edge(10, 2, Color.blue);
        // Each edge starts 2 wide; single is in "singleHighlight", hovered is hovered, noLineType
        // has no line type, and outside is hovered but not selected.
        vis.getFocusGroup("singleHighlight").addTuple(single);
        VisualItem hovered = edge(10, 2, Color.blue);
        hovered.setHover(true);
        VisualItem plain = edge(10, 2, Color.blue);
        VisualItem noLineType = edge(10, 0, Color.blue);
        VisualItem outside = edge(10, 2, Color.blue);
        vis.getFocusGroup("selected").removeTuple(outside);
        outside.setHover(true);
        color("none");
        
        // 3.6 cannot be held exactly as a float, hence the tolerance. A highlighted edge goes from
        // 2 to 3.6 and a hovered one to 3; outside keeps 2, so hover does not widen edges outside
        // "selected".
        assertEquals(3.6f, single.getStroke().getLineWidth(), 1e-6);
        assertEquals(3f, hovered.getStroke().getLineWidth(), 1e-6);
        assertEquals(2f, plain.getStroke().getLineWidth(), 0);
        assertEquals(1f, noLineType.getStroke().getLineWidth(), 0);
        assertEquals(2f, outside.getStroke().getLineWidth(), 0);
    }
    
    @Test
    public void edgeColor() {
        VisualItem outside = edge(0, 1, Color.blue);
        vis.getFocusGroup("selected").removeTuple(outside);
        VisualItem single = edge(0, 1, Color.blue);
        vis.getFocusGroup("singleHighlight").addTuple(single);
        VisualItem hovered = edge(0, 1, Color.blue);
        hovered.setHover(true);
        VisualItem shortest = edge(0, 1, Color.blue);
        VisualItem longest = edge(80, 1, Color.blue);
        VisualItem noColor = edge(40, 1, null);
        color("none");
        
        // Edges outside "selected" expect black at alpha 45; highlighted edges take Highlight2 and
        // hovered edges Highlight1.
        assertEquals(ColorLib.rgba(0, 0, 0, 45), outside.getStrokeColor());
        assertEquals(ColorManager.Highlight2, single.getStrokeColor());
        assertEquals(ColorManager.Highlight1, hovered.getStrokeColor());
        // The length-0 edge expects its blue at full saturation, and the length-80 edge expects
        // saturation 100/255. The edge with no fill color expects the contrast color at any
        // length.
        assertEquals(ColorManager.changeSaturationTo(Color.blue, 1f), shortest.getStrokeColor());
        assertEquals(ColorManager.changeSaturationTo(Color.blue, 100f / 255f), longest.getStrokeColor());
        assertEquals(contrast, noColor.getStrokeColor());
    }
    
    @Test
    public void choosingScaleInGalleryChangesExpressionScale() {
        // The panel's gallery was made from an empty string, so bar 0 and bar 3 are core scales.
        // The asserted colors are read through the panel after each click's "scaleChosen" event,
        // so they show that the clicked scale replaced the expression scale.
        GalleryTest.click(GalleryTest.bars(panel.gallery).get(0));
        assertEquals(-15034815, panel.getExpressionColor().getColor(-1));
        assertEquals(-2680548, panel.getExpressionColor().getColor(1));
        GalleryTest.click(GalleryTest.bars(panel.gallery).get(3));
        assertEquals(-65, panel.getExpressionColor().getColor(0));
    }
}
