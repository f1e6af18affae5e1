/*
 * Builds a six-node graph whose rows point at network nodes, stores an expression value, a
 * significance and a second condition's value for each node in the shared node attributes, and
 * runs the "color" action that ExpressionColorManager builds for "t1exp", printing each node's
 * fill and border and each edge's color and width. It then runs the comparison fill against
 * "t2exp", prints the new fills, and opens a window with the display and the shared ControlPanel.
 * The columns and focus groups match those the test's setUp creates.
 */
import cerebral.ControlPanel;
import cerebral.colors.ExpressionColorManager;

import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;
import cytoscape.visual.LineType;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Iterator;

import javax.swing.JFrame;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.data.Edge;
import prefuse.data.Graph;
import prefuse.data.Node;
import prefuse.visual.VisualItem;

/** Colors a small network by expression, then by a comparison, and shows it. */
public class ExpressionColorExample {
    
    public static void main(String[] args) {
        String[] ids = { "n0", "n1", "n2", "n3", "n4", "n5" };
        // The values mix a Double, an Integer, a numeric String, a non-numeric String and a null,
        // so each way a value can be stored is tried; the test expects the first three to be
        // colored like doubles and "n/a" to be left unfilled.
        Object[] t1 = { Double.valueOf(2.0), Integer.valueOf(-3), "1.8", "n/a", null, Double.valueOf(2.5) };
        // Node n5's 0.2 is above the panel's default significance cutoff of 0.05, which in the
        // test leaves a node unfilled.
        double[] t1sig = { 0.01, 0.001, 0.01, 0.01, 0.01, 0.2 };
        double[] t2 = { 4.0, -1.0, 0.5, 1.0, 2.0, -2.0 };
        
        CyNetwork network = new CyNetwork();
        CyAttributes attributes = Cytoscape.getNodeAttributes();
        Graph graph = new Graph();
        graph.getNodeTable().addColumn("cytoscapeID", int.class);
        graph.getNodeTable().addColumn("ignore", boolean.class);
        graph.getEdgeTable().addColumn("lineType", LineType.class);
        graph.getEdgeTable().addColumn("fillColor", Color.class);
        graph.getEdgeTable().addColumn("edgeLength", int.class);
        
        for (int i = 0; i < ids.length; i++) {
            Node node = graph.addNode();
            // The int that CyNetwork.addNode returns is the index that getNode takes back, so the
            // row can find its network node and, through the identifier, its attributes.
            node.setInt("cytoscapeID", network.addNode(new CyNode(ids[i])));
            // A null is skipped rather than stored, so n4 has no "t1exp" entry at all, which is
            // the test's noValue case.
            if (t1[i] != null) {
                attributes.setAttribute(ids[i], "t1exp", t1[i]);
            }
            attributes.setAttribute(ids[i], "t1exp_sig", Double.valueOf(t1sig[i]));
            attributes.setAttribute(ids[i], "t2exp", Double.valueOf(t2[i]));
        }
        // Each triple is source row, target row and edge length; the test's edgeColor case varies
        // the length to change an edge's saturation.
        int[][] edges = { {0, 1, 0}, {1, 2, 40}, {2, 3, 100}, {0, 5, 70} };
        for (int i = 0; i < edges.length; i++) {
            Edge edge = graph.getEdge(graph.addEdge(edges[i][0], edges[i][1]));
            edge.setInt("edgeLength", edges[i][2]);
            // Widths run 1 to 4 through 1 + i; the test expects a selected edge that is neither
            // hovered nor highlighted to keep its line type's width.
            edge.set("lineType", new LineType(new BasicStroke(1 + i)));
            // The last edge gets no fill color, which the test expects to be drawn in the
            // background-contrast color.
            edge.set("fillColor", i < 3 ? Color.blue : null);
        }
        
        Visualization vis = new Visualization();
        vis.add("graph", graph);
        Display display = new Display(vis);
        vis.addFocusGroup("selected");
        vis.addFocusGroup("neighbSelect");
        Iterator items = vis.items("graph");
        while (items.hasNext()) {
            // Every node and edge item is put in "selected"; the test expects items left outside
            // it to get a transparent fill or a faint edge.
            vis.getFocusGroup("selected").addTuple((VisualItem) items.next());
        }
        
        ExpressionColorManager manager = new ExpressionColorManager(network, "t1exp");
        manager.createColorRules(vis, graph.getEdgeTable());
        // Calling run(1.0) runs the action at once on this thread, so the colors are already set
        // when the loops below read them.
        vis.getAction("color").run(1.0);
        for (int i = 0; i < graph.getNodeCount(); i++) {
            // Nodes were added in the order of ids, so row i belongs to ids[i].
            VisualItem item = vis.getVisualItem("graph.nodes", graph.getNode(i));
            System.out.println(ids[i] + " fill " + hex(item.getFillColor())
                    + " border " + hex(item.getStrokeColor()));
        }
        for (int i = 0; i < graph.getEdgeCount(); i++) {
            VisualItem item = vis.getVisualItem("graph.edges", graph.getEdge(i));
            System.out.println("edge " + i + " color " + hex(item.getStrokeColor())
                    + " width " + item.getStroke().getLineWidth());
        }
        
        // With the default 1.5 cutoff, n0 goes from 2.0 to 4.0 with both sides significant, like
        // the test's "up" node that gets the comparison color for 2.0.
        vis.putAction("compare", manager.getComparisonFill("t2exp"));
        vis.getAction("compare").run(1.0);
        for (int i = 0; i < graph.getNodeCount(); i++) {
            VisualItem item = vis.getVisualItem("graph.nodes", graph.getNode(i));
            System.out.println(ids[i] + " t2exp - t1exp fill " + hex(item.getFillColor()));
        }
        
        JFrame frame = new JFrame("expression colors");
        frame.getContentPane().add(display, BorderLayout.CENTER);
        // instance() makes the panel on first use and returns the same one after that.
        frame.getContentPane().add(ControlPanel.instance(), BorderLayout.EAST);
        frame.setSize(800, 500);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
    
    private static String hex(int color) {
        // %08x prints all 32 bits, alpha first, as unsigned hex; for example, opaque black, the
        // int -16777216, prints as "#ff000000".
        return String.format("#%08x", color);
    }
}
