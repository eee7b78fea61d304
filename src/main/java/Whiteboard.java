/*
 * A fixed-size drawing canvas where mouse drags become colored line segments, with undo and redo.
 * Each drag event appends a segment from the previous pointer position to the current one, so a
 * stroke is a chain of short segments and undo removes them one at a time. Undone segments move
 * from lines to undoDeque and back on redo. undoState records that an undo happened so the next
 * new segment can discard the redo history.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayDeque;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

public class Whiteboard extends JPanel {
    /**
     * Segments in drawing order; later ones paint over earlier ones.
     */
    private ArrayDeque<DrawnLine> lines = new ArrayDeque<DrawnLine>();
    /**
     * Used as a stack: the most recently undone segment is the last element.
     */
    private ArrayDeque<DrawnLine> undoDeque = new ArrayDeque<DrawnLine>();
    Point start = null;
    Point end = null;
    Color fg, bg;
    int height, width;
    
    public static enum UndoState { US_EDITING, US_UNDOING }
    UndoState undoState = UndoState.US_EDITING;
    
    public void setStart(Point p) { start = p; }
    public Point getStart() { return start; }
    public void setFg(Color fg) { this.fg = fg; setForeground(fg); }
    public void setBg(Color bg) { this.bg = bg; setBackground(bg); }
    public Color getBg() { return bg; }
    public Color getFg() { return fg; }
    
    public Whiteboard(Color fg, Color bg, int width, int height) {
        super();
        this.fg = fg;
        this.bg = bg;
        this.width = width;
        this.height = height;
        
        setForeground(fg);
        setBackground(bg);
        
        addMouseListener(new MyMouseListener());
        addMouseMotionListener(new MyMouseMotionAdapter());
        
        // TEST
        setLayout(null);
        jtf = new JTextField("Start Text TEST");
        jtf.setBounds(5, 5, 400, 200);
        jtf.setOpaque(false);
        jtf.setForeground(fg);
        jtf.setBackground(Color.blue);
        add(jtf);
    }
    
    private JTextField jtf;
    
    @Override
    protected synchronized void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        for(DrawnLine dl: lines) {
            g.setColor(dl.getColor());
            g.drawLine(dl.getStart().x, dl.getStart().y, dl.getEnd().x, dl.getEnd().y);
        }
    }

    /**
     * Example: after drawing A, B, C and undoing twice, lines holds A and undoDeque holds C, B;
     * drawing D here empties undoDeque, so B and C can no longer be redone.
     */
    protected synchronized void addDrawnLine(DrawnLine dl) {
        
        /**
         * Drawing a new line after undoing discards the lines that could still be redone
         */
        if(undoState == UndoState.US_UNDOING) {
            undoDeque = new ArrayDeque<DrawnLine>();
            undoState = UndoState.US_EDITING;
        }
        
        lines.add(dl);
        repaint();
    }
    
    private class MyMouseListener extends MouseInputAdapter {
        public void mousePressed(MouseEvent me) {
            Point p = me.getPoint();
            setStart(p);
        }
        
        public void mouseClicked(MouseEvent me) {
            System.out.println("MOUSE CLICKED: me.getClickCount=" + me.getClickCount());
        }
        
        /**
         * Clearing start keeps the next drag from joining the previous stroke.
         */
        public void mouseReleased(MouseEvent me) {
            setStart(null);
        }
    }
    
    private class MyMouseMotionAdapter extends MouseMotionAdapter {
        public void mouseDragged(MouseEvent me) {
            Point p = me.getPoint();
            if(start!=null) {
                // The segment takes the pen color current at this moment.
                addDrawnLine(new DrawnLine(getStart(), p, fg));
            }
            setStart(p);
        }
    }
    
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(width,height);
    }

    @Override
    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    public synchronized void undo() {
        // The state switches even when nothing is left to undo.
        undoState = UndoState.US_UNDOING;
        if(lines.isEmpty()) { return; }
        DrawnLine dl = lines.removeLast();
        undoDeque.add(dl);
        repaint();
    }
    
    public synchronized void redo() {
        // Redo leaves undoState as it is, so a segment drawn after a redo still clears the
        // remaining redo history.
        if(undoDeque.isEmpty()) { return; }
        DrawnLine dl = undoDeque.removeLast();
        lines.add(dl);
        repaint();
    }

}
