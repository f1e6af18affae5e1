/*
 * Shows a scrollable panel of color scale bars built from scale strings and reports which one the
 * user clicks. User scales arrive as one string split on "=" and are shown newest first, followed
 * by a fixed set of built-in scales with HTML tooltips. Each bar is a ColorScaleBar loaded from
 * its string, with this panel as its mouse listener. A click fires a "scaleChosen" property change
 * carrying the bar's saveString, and getUserScales turns the user list back into the "="-joined
 * form.
 */
package cerebral.colors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import publicdomain.ScrollableFlowPanel;

/** Construct a gallery of color scales */

public class Gallery extends JPanel implements MouseListener {
    
	private static final long serialVersionUID = 1L;
    /**
     * Built-in scale strings, appended by init in a fixed order; the tooltip for index i sits at
     * the same index in coreRecommendations.
     */
    private List coreScales = new ArrayList();
    // exactly in synch with coreScales
    private List coreRecommendations = new ArrayList();
    
    /**
     * User scale strings in the order they were added; createGallery shows them last-added first.
     */
    private List userScales;

        
    // gallery is a scrollable panel that holds color bars
    private ScrollableFlowPanel gallery = new ScrollableFlowPanel();
    
    /** Creates a new instance of Gallery */
    public Gallery(String scalesString) {
        
        // Each "="-separated piece becomes one user scale. An empty input yields a single empty
        // string, which addToGallery skips.
        String scales[] = scalesString.split("=");
        userScales = new ArrayList();
        for (int i=0; i < scales.length; i++) {
            userScales.add( scales[i] );
        }
        init(userScales);
        // This sets Swing's shared tooltip manager, so tooltips everywhere in the application
        // appear without delay.
        ToolTipManager.sharedInstance().setInitialDelay(0);
    }
    
    /**
     * Replaces the user list, puts an instruction label on row 0 and a scroll pane on row 1, seeds
     * the built-in scales, then builds the bars.
     */
    public void init(List userScales) {
        this.userScales = userScales;
        setBackground( Color.white );
        setLayout(new GridBagLayout() );
        GridBagConstraints constraints = new GridBagConstraints();
        
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.LINE_START;
        
        JLabel instructions = new JLabel("or select a new color scale from the gallery");
        add(instructions, constraints);
        
        constraints.gridx = 0;
        constraints.gridy = 1;
        // The non-zero weights and BOTH fill let row 1 take all extra space, while the label row
        // keeps its natural size.
        constraints.weighty = 1;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        
        
        JScrollPane galleryPane = new JScrollPane();
        galleryPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        galleryPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        galleryPane.setPreferredSize(new Dimension(200,200));
        galleryPane.setViewportView(gallery);
        galleryPane.getViewport().setBackground(Color.white);
        
        
        add(galleryPane, constraints);
        
        // seed with scales
        
        coreScales.add("c,-16.0,-15034815,c,0.0,-2680548,t,16.0,");
        coreRecommendations.add("<html><b>Recommended use</b><p>Low-confidence data with large error terms<p><p>Color-blind friendly: No");
        
         coreScales.add("c,-16.0,-103,c,0.0,-13861962,t,16.0,");
        coreRecommendations.add("<html><b>Recommended use</b><p>Low-confidence data with large error terms<p><p>Color-blind friendly: Somewhat");

        coreScales.add("c,-16.0,-941248,c,0.0,-6713661,t,16.0,");
        coreRecommendations.add("<html><b>Recommended use</b><p>Low-confidence data with large error terms<p><p>Color-blind friendly: Yes");
        
        coreScales.add("l,-2.5,-15034815,-65,l,0.0,-65,-2680548,t,2.5,"); // green-yellow-red
        coreRecommendations.add("<html><b>Recommended use</b><p>High-confidence data with postive and negative values<p><p>Color-blind friendly: No");
        
        coreScales.add("l,-2.5,-1679103,-526345,l,0.0,-526345,-10601319,t,2.5,");
        coreRecommendations.add("<html><b>Recommended use</b><p>High-confidence data with postive and negative values<p><p>Color-blind friendly: Yes");
        
        coreScales.add("c,-2.5,-15034815,c,-2.0,-5842582,c,-1.5,-65,c,1.5,-151967,c,2.0,-2680548,t,2.5,");
        coreRecommendations.add("<html><b>Recommended use</b><p>Mid-confidence data with postive and negative values<p><p>Color-blind friendly: No");

        coreScales.add("c,-2.5,-1679103,c,-2.0,-149405,c,-1.5,-526345,c,1.5,-5067822,c,2.0,-10601319,t,2.5,");
        coreRecommendations.add("<html><b>Recommended use</b><p>Mid-confidence data with postive and negative values<p><p>Color-blind friendly: Yes");
        
        coreScales.add("l,0.0,-69415,-5046272,t,5.0,"); // white yellow-red gradient
        coreRecommendations.add("<html><b>Recommended use</b><p>High-confidence data with all postive values<p><p>Color-blind friendly: Yes");
        
        coreScales.add("l,0.0,-52,-13524140,t,5.0,"); // white and seagreen
        coreRecommendations.add("<html><b>Recommended use</b><p>High-confidence data with all negative values<p><p>Color-blind friendly: Yes");
        
        coreScales.add("c,0.0,-69415,c,1.0,-144246,c,2.0,-225959,c,3.0,-1881549,c,4.0,-5046272,t,5.0,"); // white yellow-red gradient
        coreRecommendations.add("<html><b>Recommended use</b><p>Mid-confidence data with all postive values<p><p>Color-blind friendly: Yes");
        
        coreScales.add("c,0.0,-1181445,c,1.0,-5053726,c,2.0,-10042716,c,3.0,-13852065,c,4.0,-16749268,t,5.0,");
        coreRecommendations.add("<html><b>Recommended use</b><p>Mid-confidence data with all negative values<p><p>Color-blind friendly: Yes");
        
        coreScales.add("c,0.5,-14967177,c,1.5,-2531582,c,2.5,-9080653,c,3.5,-1627766,c,4.5,-10050018,c,5.5,-1660158,c,6.5,-5868003,t,7.5,");
        coreRecommendations.add("<html><b>Recommended use</b><p>Data values 1,2,3,4,5,6,7 each represent something different<p><p>Color-blind friendly: No");
        
        coreScales.add("c,0.5,-8402561,c,1.5,-4280620,c,2.5,-147322,c,3.5,-103,c,4.5,-13079376,c,5.5,-1047937,c,6.5,-4236521,t,7.5,");
        coreRecommendations.add("<html><b>Recommended use</b><p>Data values 1,2,3,4,5,6,7 each represent something different<p><p>Color-blind friendly: Somewhat");

        
        
        gallery.setBackground( Color.white );
        createGallery();
    }
    
    
    private void createGallery() {
        // Clears first so that repeated rebuilds, such as those from addUserScale, do not
        // duplicate bars.
        gallery.removeAll();
        // User specified scales
        for (int i=userScales.size()-1; i >=0; i--) {
            // Walking backwards puts the most recently added user scale at the front.
            addToGallery( (String) userScales.get(i), "" );
        }
        
        // Core scales
        for (int i=0; i < coreScales.size(); i++) {
            addToGallery( (String) coreScales.get(i), (String) coreRecommendations.get(i) );
        }      
        gallery.validate();
    }
    
    private void addToGallery(String scale, String tooltip) {
        // Empty strings, such as the one left by an empty constructor argument, produce no bar.
        if ( scale.length() > 0 ) {
            // construct a color bar
            ColorRange head = ColorScaleBar.loadFromString(scale);
            ColorScaleBar csb = new ColorScaleBar(head);
            if ( tooltip.length() > 0 ) {
                // Only core scales carry tooltips, because user scales are added with an empty
                // one.
                csb.setToolTipText(tooltip);
            }
            gallery.add(csb);
            
            // This panel listens to each bar so that mouseClicked can report which one was chosen.
            csb.addMouseListener(this);
        }
    }
    
    /**
     * Appends the scale and rebuilds all bars, so the new scale appears first.
     */
    public void addUserScale(String scale) {
        userScales.add(scale);
        createGallery();
    }
    
    public void mouseClicked(MouseEvent e) {
        if ( e.getSource() instanceof ColorScaleBar ) {
            // Because the old value is null, the change event is delivered every time, even when
            // the same scale is chosen twice.
            ColorScaleBar csb = (ColorScaleBar) e.getSource();
            // notify listeners that a scale has been chosen
            firePropertyChange("scaleChosen", null, csb.saveString());
        }
    }
    
    /**
     * Writes each user scale followed by "=", so [a, b] gives "a=b=". String.split drops the
     * trailing empty piece, so passing this string back to the constructor restores the same list.
     */
    public String getUserScales() {
        StringBuffer s = new StringBuffer();
        for (int i=0; i < userScales.size(); i++) {
            s.append(userScales.get(i) + "=");
        }
        return s.toString();
    }
    
    // unused
    public void mouseEntered(MouseEvent e) {
    }
    
    // unused
    public void mouseExited(MouseEvent e) {
    }
    
    // unused
    public void mousePressed(MouseEvent e) {
    }
    
    // unused
    public void mouseReleased(MouseEvent e) {
    }
}
