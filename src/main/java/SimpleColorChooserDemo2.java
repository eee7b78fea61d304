/*
 * Builds a drawing window: a Whiteboard canvas stacked under undo/redo buttons, a background-color
 * button and a pen-color chooser that uses only SimpleColorChooserPanel. Pen changes flow from the
 * chooser's selection model through stateChanged into the whiteboard's foreground. Background
 * changes go through a modal JColorChooser dialog, and undo/redo clicks are forwarded to the
 * whiteboard. The whiteboard is created first because the control panel takes its initial colors
 * from it. main parses an optional size and builds the frame on the event dispatch thread.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimpleColorChooserDemo2 extends JPanel
                               implements ActionListener, ChangeListener {

    public JPanel panel;
    public JColorChooser colorChooser;
    public Whiteboard wb;
   
    /**
     * Setting minimum, preferred and maximum to the same size stops the vertical BoxLayout from
     * stretching or shrinking the component.
     */
    private void setDimensions(JComponent jc, int width, int height) {
        jc.setPreferredSize(new Dimension(width, height));
        jc.setMaximumSize(new Dimension(width, height));
        jc.setMinimumSize(new Dimension(width, height));
    }
    
    public SimpleColorChooserDemo2(int width, int height) {
        super();
        
        this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        // The pen is white and the background black here; the panel below copies these, and the
        // chooser's starting color comes from the panel's foreground.
        wb = new Whiteboard(Color.white, Color.black, width, height);
        
        panel = new JPanel();
        panel.setOpaque(true);
        panel.setBackground(wb.getBg());
        panel.setForeground(wb.getFg());
        setDimensions(panel, width, 50);
        
        JButton setBackgroundButton = new JButton("Set Background Color...");
        setBackgroundButton.setForeground(Color.black);
        setBackgroundButton.setBackground(Color.white);
        setBackgroundButton.addActionListener(this);
        panel.add(setBackgroundButton);
        
        //Set up color chooser for setting pen color
        colorChooser = new JColorChooser();
        // colorChooser is already assigned before this listener is added, since stateChanged reads
        // that field.
        colorChooser.getSelectionModel().addChangeListener(this);
        colorChooser.setBorder(
                BorderFactory.createTitledBorder("Pen Color"));
        setDimensions(colorChooser, width, 50);
        
        //Remove Preview Panel
        colorChooser.setPreviewPanel(new JPanel());
        
        AbstractColorChooserPanel[] panels = {
                new SimpleColorChooserPanel()
        };

        // Replaces the chooser's standard tabs with the single swatch panel.
        colorChooser.setChooserPanels(panels);
        
        //Set default pen color
        colorChooser.setColor(panel.getForeground());
        
        UndoRedoListener undoRedoListener = new UndoRedoListener();
        //Create Undo/Redo buttons for panel
        JPanel undoRedoPanel = new JPanel();
        JButton undoButton = new JButton("undo");
        undoButton.setActionCommand("undo");
        undoButton.addActionListener(undoRedoListener);
        JButton redoButton = new JButton("redo");
        redoButton.setActionCommand("redo");
        redoButton.addActionListener(undoRedoListener);
        
        undoRedoPanel.setLayout(new BoxLayout(undoRedoPanel, BoxLayout.X_AXIS));
        undoRedoPanel.add(undoButton);
        undoRedoPanel.add(redoButton);
        setDimensions(undoRedoPanel, width, 50);
        
        //Add to layout
        add(undoRedoPanel);
        // Children stack top to bottom in the order added, with the whiteboard last.
        add(panel);
        add(colorChooser);
        add(wb);
    }

    /**
     * Only the background button registers this listener, so every action here opens the dialog.
     * showDialog returns null when cancelled, which leaves both the panel and the whiteboard
     * background unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        Color newColor = JColorChooser.showDialog(
                this,
                "Choose Background Color",
                panel.getBackground());
        if (newColor != null) {
            panel.setBackground(newColor);
            wb.setBg(newColor);
        }
    }
    
    private class UndoRedoListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Dispatches on the action command; any other command is ignored.
            String command = ((JButton) e.getSource()).getActionCommand();
            
            if(command.equals("undo")) {
                wb.undo();
            } else if(command.equals("redo")) {
                wb.redo();
            }
        }
        
    }

    /**
     * Runs when the selection model's color changes, keeping the panel's foreground and the
     * whiteboard pen in step; later strokes use the new color.
     */
    public void stateChanged(ChangeEvent e) {
        Color newColor = colorChooser.getColor();
        panel.setForeground(newColor);
        wb.setFg(newColor);
    }
    
    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event dispatch thread.
     */
    private static void createAndShowGUI(int width, int height) {
        //Create and set up the window.
        JFrame frame = new JFrame("SimpleColorChooserDemo2");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Set up the content pane.
        JComponent newContentPane = new SimpleColorChooserDemo2(width, height);
        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }
    
    public static void main(String[] args) {
        int width = 640;
        int height = 480;
        
        // Any argument count other than two keeps the 640 by 480 default; two arguments that are
        // not both integers print the usage and exit with status 1.
        if(args.length == 2) {
            try {
                width = Integer.parseInt(args[0]);
                height = Integer.parseInt(args[1]);
            } catch (Exception e) {
                System.err.println("Usage: java SimpleColorChooserDemo2 [width height]");
                System.exit(1);
            }
        }
        
        // The anonymous Runnable can only capture final copies, because width and height are
        // reassigned above.
        final int finalWidth = width;
        final int finalHeight = height;
        
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI(finalWidth, finalHeight);
            }
        });
    }
}
