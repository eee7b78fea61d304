/*
 * A Swing color-chooser panel that offers nine fixed colors as a single row of toggle swatches.
 * Clicking a swatch looks up its color by the button's action command and writes that color into
 * the chooser's selection model. When the model changes, updateChooser selects the swatch whose
 * color matches. Every swatch button reports to the enclosing panel, which is its only action
 * listener.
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
import javax.swing.colorchooser.AbstractColorChooserPanel;

public class SimpleColorChooser extends AbstractColorChooserPanel implements ActionListener {
    
    /**
     * Must stay declared above buttons: field initializers run in source order, and each
     * ColorButton constructor registers this reference as its listener.
     */
    SimpleColorChooser outer = this;
    
    private class ColorButton {
        private Color color;
        private String name;
        private JToggleButton button;
        
        ColorButton(Color color, String name) {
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
            button.setBorder(BorderFactory.createLineBorder(Color.black));
        }
        
        public Color getColor() { return color; }
        public String getName() { return name; }
        public JToggleButton getButton() { return button; }
    }
    
    /**
     * Order here is the left-to-right order of the swatches; each name doubles as the button's
     * action command, so names must be distinct for the lookup by name to find the right color.
     */
    ColorButton[] buttons = {
        new ColorButton(Color.red, "red"),
        new ColorButton(Color.orange, "orange"),
        new ColorButton(Color.yellow, "yellow"),
        new ColorButton(Color.green, "green"),
        new ColorButton(Color.cyan, "cyan"),
        new ColorButton(Color.blue, "blue"),
        new ColorButton(Color.magenta, "magenta"),
        new ColorButton(Color.white, "white"),
        new ColorButton(Color.black, "black")
    };

    @Override
    public void updateChooser() {
        // Color.equals compares the packed RGB and alpha value, so only an exact match, such as
        // new Color(255, 0, 0) for red, selects a swatch; with no match the previous selection
        // stays.
        Color color = getColorFromModel();
        for(ColorButton cb: buttons) {
            if(cb.getColor().equals(color)) {
                cb.getButton().setSelected(true);
                break;
            }
        }
    }
    
    @Override
    protected void buildChooser() {
        // Zero rows with one column per swatch gives a single row of nine.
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
                newColor = cb.getColor();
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
