/*
 * A swatch panel for JColorChooser that marks the chosen color with a star and a contrasting
 * border. A click looks up the swatch by action command, moves the highlight through selectButton,
 * and writes the color into the chooser's selection model. updateChooser does nothing, so within
 * this file the highlight moves only on clicks, and colors set on the model from elsewhere leave
 * the marked swatch as it was.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public class SimpleColorChooserPanel extends AbstractColorChooserPanel implements ActionListener {
    
    /**
     * Declared before buttons so it already refers to this panel when the array's initializers
     * construct each ColorButton.
     */
    SimpleColorChooserPanel outer = this;
    
    private class ColorButton {
        private Color color;
        private String name;
        private JToggleButton button;
        
        /**
         * Border thickness in pixels for both the plain and the highlighted border.
         */
        private final int bw = 5;
        private Border bb = BorderFactory.createLineBorder(Color.black, bw);
        
        private Border borderWhenNotHighlighted;
        private Border borderWhenHighlighted;
        
        ColorButton(Color color, String name, Color borderColorWhenHighlighted) {
            this.color = color;
            this.name = name;
            
            button = new JToggleButton();
            
            button.setActionCommand(name);
            button.addActionListener(outer);
            button.setPreferredSize(new Dimension(50,25));
            button.setBackground(color);
            button.setOpaque(true);
            button.setToolTipText(name);
            button.setHorizontalAlignment(SwingConstants.CENTER);
            
            // The plain border matches the swatch color so it blends in; the highlighted one uses
            // the contrast color, which also colors the star text set by selectButton.
            borderWhenNotHighlighted = BorderFactory.createLineBorder(color, bw);
            borderWhenHighlighted = BorderFactory.createLineBorder(borderColorWhenHighlighted, bw);
            
            button.setBorder(borderWhenNotHighlighted);
            button.setForeground(borderColorWhenHighlighted);
        }
        
        public Color getColor() { return color; }
        public String getName() { return name; }
        public JToggleButton getButton() { return button; }
        public void setHighlightedBorder() {
            button.setBorder(borderWhenHighlighted);
        }
        public void setNonHighlightedBorder() {
            button.setBorder(borderWhenNotHighlighted);
        }
    }
    
    /**
     * The third argument is the contrast color: white for blue and black, black for the lighter
     * swatches.
     */
    ColorButton[] buttons = {
        new ColorButton(Color.white, "white", Color.black),
        new ColorButton(Color.red, "red", Color.black),
        new ColorButton(Color.orange, "orange", Color.black),
        new ColorButton(Color.yellow, "yellow", Color.black),
        new ColorButton(Color.green, "green", Color.black),
        new ColorButton(Color.cyan, "cyan", Color.black),
        new ColorButton(Color.blue, "blue", Color.white),
        new ColorButton(Color.magenta, "magenta", Color.black),
        new ColorButton(Color.black, "black", Color.white)
    };
    
    /**
     * Null until the first selection; afterwards the swatch currently showing the star and
     * highlighted border.
     */
    ColorButton selectedButton = null;

    /**
     * Clears the star and border of the previous swatch before marking cb; cb must not be null,
     * since it is dereferenced right after assignment.
     */
    public void selectButton(ColorButton cb) {
        if(selectedButton != null) {
            selectedButton.getButton().setText("");
            selectedButton.setNonHighlightedBorder();
        }
        selectedButton = cb;
        selectedButton.getButton().setText("*");
        selectedButton.getButton().setSelected(true);
        selectedButton.setHighlightedBorder();
    }
    
    @Override
    public void updateChooser() {
    }
    
    @Override
    protected void buildChooser() {
        setLayout(new GridLayout(0, buttons.length));
        
        ButtonGroup swatchGroup = new ButtonGroup();
        
        for(ColorButton cb: buttons) {
            swatchGroup.add(cb.getButton());
            add(cb.getButton());
        }
    }
    

    public void actionPerformed(ActionEvent e) {
        Color newColor = null;
        String command = ((JToggleButton) e.getSource()).getActionCommand();
        for(ColorButton cb: buttons) {
            if(cb.getName().equals(command)) {
                // If no name matches, no swatch is marked and null is passed to the selection
                // model.
                newColor = cb.getColor();
                selectButton(cb);
                break;
            }
        }
        
        getColorSelectionModel().setSelectedColor(newColor);
    }
    
    @Override
    public String getDisplayName() {
        return "ColorSwatches";
    }


    @Override
    public Icon getSmallDisplayIcon() {
        return null;
    }


    @Override
    public Icon getLargeDisplayIcon() {
        return null;
    }
}
