/*
 * Holds, in one Swing panel made on first use, the inputs for expression coloring: a fold-change
 * cutoff spinner, a significance cutoff spinner, a ratio-data checkbox and two color scales, laid
 * out in a grid with the gallery under them. The expression scale starts from a fixed scale string
 * and is replaced each time the gallery fires "scaleChosen"; the comparison scale never changes.
 * The getters read the widgets at call time, so each call sees the current setting.
 */
package cerebral;

import cerebral.colors.ColorRange;
import cerebral.colors.ColorScaleBar;
import cerebral.colors.Gallery;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The settings that the color rules read: the cutoffs, whether the data are ratios, and the
 * color scales, the expression scale being chosen from a gallery.
 */
public class ControlPanel extends JPanel {
    
    private static final long serialVersionUID = 1L;
    private static ControlPanel instance;
    
    /**
     * The model arguments are start value, minimum, maximum and step: 1.5 within 0 to 100 in steps
     * of 0.1. The widget fields are package-private, so tests in this package can set them
     * directly.
     */
    JSpinner foldChangeCutoff = new JSpinner(new SpinnerNumberModel(1.5, 0.0, 100.0, 0.1));
    JSpinner sigCutoff = new JSpinner(new SpinnerNumberModel(0.05, 0.0, 1.0, 0.01));
    JCheckBox ratioData = new JCheckBox("ratio data");
    Gallery gallery = new Gallery("");
    
    /**
     * The string is two linear ranges starting at -2.5 and at 0.0 and closed at 2.5; values
     * outside that span take the color at the nearest end.
     */
    private ColorRange expressionColor =
            ColorScaleBar.loadFromString("l,-2.5,-15034815,-65,l,0.0,-65,-2680548,t,2.5,");
    private ColorRange comparisonColor =
            ColorScaleBar.loadFromString("l,-2.5,-1679103,-526345,l,0.0,-526345,-10601319,t,2.5,");
    
    private ControlPanel() {
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.LINE_START;
        
        ((JSpinner.DefaultEditor) sigCutoff.getEditor()).getTextField().setColumns(4);
        constraints.gridy = 0;
        add(new JLabel("fold-change cutoff"), constraints);
        add(foldChangeCutoff, constraints);
        constraints.gridy = 1;
        add(new JLabel("significance cutoff"), constraints);
        add(sigCutoff, constraints);
        constraints.gridy = 2;
        add(new JLabel("data"), constraints);
        add(ratioData, constraints);
        
        constraints.gridy = 3;
        // The gallery spans both columns and, with weights 1 and fill BOTH, takes all the space
        // left over.
        constraints.gridwidth = 2;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        add(gallery, constraints);
        
        // the scale chosen in the gallery becomes the expression scale
        gallery.addPropertyChangeListener("scaleChosen", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // The new value is a scale string in saveString form. Replacing the field only
                // affects later calls to getExpressionColor; a ColorRange fetched earlier keeps
                // the old scale.
                expressionColor = ColorScaleBar.loadFromString((String) e.getNewValue());
            }
        });
    }
    
    public static ControlPanel instance() {
        if (instance == null) {
            instance = new ControlPanel();
        }
        return instance;
    }
    
    public ColorRange getExpressionColor() {
        return expressionColor;
    }
    
    public ColorRange getComparisonColor() {
        return comparisonColor;
    }
    
    public double getFoldChangeCutoff() {
        // The spinner's value is a Number from its model, so it is read through Number rather than
        // cast to Double.
        return ((Number) foldChangeCutoff.getValue()).doubleValue();
    }
    
    public double getSigCutoff() {
        return ((Number) sigCutoff.getValue()).doubleValue();
    }
    
    public boolean isRatioData() {
        return ratioData.isSelected();
    }
}
