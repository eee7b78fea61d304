import java.awt.Color;
import java.awt.Point;

/**
 * One segment of a stroke on the Whiteboard: from the drag's previous point to its current one,
 * in the pen color at the time it was drawn.
 */
public class DrawnLine {
    private Point start;
    private Point end;
    private Color color;
    
    DrawnLine(Point start, Point end, Color color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }
    
    public Point getStart() { return start; }
    public Point getEnd() { return end; }
    public Color getColor() { return color; }
}
