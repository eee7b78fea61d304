/*
 * Drives a SimpleColorChooserDemo2 with JUnit 4 the way a user would: each test gets a fresh 640
 * by 480 demo in a packed frame, acts on it by clicking its buttons and swatches or by sending
 * mouse events to its board, and checks the result by painting the board into an image and reading
 * pixels. Most Swing work goes through onEdt, so components are read and changed on the event
 * dispatch thread. tearDown disposes every window, so frames and dialogs from one test do not leak
 * into the next.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs of the drawing board, through the window's own buttons, swatches and board. */
public class SimpleColorChooserDemo2Test {

    /**
     * Rebuilt for every test by setUp; the tests reach its wb, panel and colorChooser fields
     * directly.
     */
    private SimpleColorChooserDemo2 demo;

    @Before
    public void setUp() throws Exception {
        // The frame is packed but never shown, which lays the demo out so the board has a real
        // size for at() to paint.
        onEdt(() -> {
            demo = new SimpleColorChooserDemo2(640, 480);
            JFrame frame = new JFrame();
            frame.setContentPane(demo);
            frame.pack();
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        onEdt(() -> {
            // Disposing every window, not only this test's frame, also removes frames opened by
            // main and any colour dialog, which the frame count in
            // startSizesTheBoardFromItsArguments relies on.
            for (Window w : Window.getWindows()) { w.dispose(); }
            return null;
        });
    }

    /**
     * Runs c on the event dispatch thread, waits for it, and hands its result back through the
     * AtomicReference. Checked exceptions are wrapped in RuntimeException, and anything thrown,
     * assertion errors included, comes back out of invokeAndWait, so a failure inside still fails
     * the test. It must not be called from the event dispatch thread itself, where invokeAndWait
     * throws.
     */
    static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> {
            try { result.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); }
        });
        return result.get();
    }

    /** Every component under c of the type, with the text when text is not null, in tree order. */
    static <T extends Component> List<T> all(Container c, Class<T> type, String text) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            // When text is given, each match is cast to AbstractButton, so type must then be a
            // button type. A button matches on its text or its tool tip, which is how swatches are
            // found by names such as red while their text is only a star or empty.
            if (type.isInstance(child) && (text == null
                    || text.equals(((AbstractButton) child).getText())
                    || text.equals(((AbstractButton) child).getToolTipText()))) {
                found.add(type.cast(child));
            }
            // Each child is checked before the recursion into it, so a container comes before its
            // children and get(0) is the first match in tree order.
            if (child instanceof Container) { found.addAll(all((Container) child, type, text)); }
        }
        return found;
    }

    private void click(String text) throws Exception {
        onEdt(() -> { all(demo, AbstractButton.class, text).get(0).doClick(); return null; });
    }

    /** Presses at the first point, drags through the others and releases at the last. */
    private void drag(int... xy) throws Exception {
        onEdt(() -> {
            Whiteboard wb = demo.wb;
            // last is the index of the final x. For drag(450, 300, 500, 300, 500, 350) it is 4,
            // which gives a press at 450,300, drags to 500,300 and 500,350, and a release at
            // 500,350. A single pair gives a press and a release at one point with no drag.
            int last = xy.length - 2;
            wb.dispatchEvent(new MouseEvent(wb, MouseEvent.MOUSE_PRESSED, 0, 0, xy[0], xy[1], 1, false, MouseEvent.BUTTON1));
            for (int i = 2; i <= last; i += 2) {
                wb.dispatchEvent(new MouseEvent(wb, MouseEvent.MOUSE_DRAGGED, 0, 0, xy[i], xy[i + 1], 0, false));
            }
            wb.dispatchEvent(new MouseEvent(wb, MouseEvent.MOUSE_RELEASED, 0, 0, xy[last], xy[last + 1], 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** The colour the board shows at x, y. */
    private Color at(int x, int y) throws Exception {
        return onEdt(() -> {
            // Painting into an offscreen TYPE_INT_RGB image reads what the board draws without
            // putting it on screen, and it drops alpha, so the result compares equal to the opaque
            // Color constants. x and y must lie inside the board.
            BufferedImage img = new BufferedImage(demo.wb.getWidth(), demo.wb.getHeight(), BufferedImage.TYPE_INT_RGB);
            demo.wb.paint(img.getGraphics());
            return new Color(img.getRGB(x, y));
        });
    }

    private AbstractButton swatch(String name) throws Exception {
        // Searches only the colour chooser, so a matching button elsewhere in the demo is never
        // picked.
        return onEdt(() -> all(demo.colorChooser, AbstractButton.class, name).get(0));
    }

    @Test
    public void startSizesTheBoardFromItsArguments() throws Exception {
        SimpleColorChooserDemo2.main(new String[] { "800", "600" });
        SimpleColorChooserDemo2.main(new String[] { "800" });
        List<Container> panes = onEdt(() -> {
            List<Container> found = new ArrayList<Container>();
            for (Frame f : Frame.getFrames()) {
                // isDisplayable skips frames that are already disposed, and the title skips
                // setUp's untitled frame. The index checks below expect Frame.getFrames to list
                // the frames in the order main created them.
                if (f.isDisplayable() && "SimpleColorChooserDemo2".equals(f.getTitle())) {
                    found.add(((JFrame) f).getContentPane());
                }
            }
            return found;
        });
        assertEquals(2, panes.size());
        SimpleColorChooserDemo2 big = (SimpleColorChooserDemo2) panes.get(0);
        assertEquals(800, big.wb.getWidth());
        assertEquals(600, big.wb.getHeight());
        assertEquals(640, ((SimpleColorChooserDemo2) panes.get(1)).wb.getWidth());
        assertEquals(480, ((SimpleColorChooserDemo2) panes.get(1)).wb.getHeight());
        // The expected layout is a container whose first child is the undo button, then panel,
        // colorChooser and the board, in that order.
        assertEquals("undo", ((AbstractButton) ((Container) big.getComponent(0)).getComponent(0)).getText());
        assertSame(big.panel, big.getComponent(1));
        assertSame(big.colorChooser, big.getComponent(2));
        assertSame(big.wb, big.getComponent(3));

        String classes = new File(SimpleColorChooserDemo2.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // Bad arguments run in a separate JVM so that its exit status and standard error can be
        // checked. The classpath is the location the demo class was loaded from.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
                "SimpleColorChooserDemo2", "a", "b").start();
        String err = new String(p.getErrorStream().readAllBytes());
        assertEquals(1, p.waitFor());
        assertEquals("Usage: java SimpleColorChooserDemo2 [width height]", err.trim());
    }

    @Test
    public void dragDrawsConnectedSegmentsAndReleaseEndsTheStroke() throws Exception {
        // Before any drawing, the empty corner shows a black background.
        assertEquals(Color.black, at(600, 450));
        JTextField field = onEdt(() -> all(demo.wb, JTextField.class, null).get(0));
        assertEquals("Start Text TEST", field.getText());
        assertTrue(field.isEditable());

        // Two segments, 450,300 to 500,300 and 500,300 to 500,350, each checked at its midpoint in
        // the default white pen.
        drag(450, 300, 500, 300, 500, 350);
        assertEquals(Color.white, at(475, 300));
        assertEquals(Color.white, at(500, 325));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // A drag with no press after the release must not join 500,350 to 550,400, and 525,375
            // is the midpoint of that would-be segment. Standard output goes to a buffer so the
            // click's print can be compared, and it is restored in finally.
            onEdt(() -> {
                demo.wb.dispatchEvent(new MouseEvent(demo.wb, MouseEvent.MOUSE_DRAGGED, 0, 0, 550, 400, 0, false));
                demo.wb.dispatchEvent(new MouseEvent(demo.wb, MouseEvent.MOUSE_CLICKED, 0, 0, 550, 400, 2, false, MouseEvent.BUTTON1));
                return null;
            });
        } finally {
            System.setOut(out);
        }
        assertEquals("a release ends the stroke", Color.black, at(525, 375));
        assertEquals("MOUSE CLICKED: me.getClickCount=2", printed.toString().trim());
    }

    @Test
    public void undoRemovesTheLastSegmentAndRedoPutsBackTheLastUndoneFirst() throws Exception {
        // Three segments on y 300, from 450 to 500, 500 to 550 and 550 to 600, checked at
        // midpoints 475, 525 and 575; each undo removes one.
        drag(450, 300, 500, 300, 550, 300, 600, 300);
        click("undo");
        assertEquals(Color.black, at(575, 300));
        assertEquals(Color.white, at(525, 300));
        click("undo");
        assertEquals(Color.black, at(525, 300));
        assertEquals(Color.white, at(475, 300));
        // Redo brings back the segment undone last first, 500 to 550, and then 550 to 600.
        click("redo");
        assertEquals(Color.white, at(525, 300));
        assertEquals(Color.black, at(575, 300));
        click("redo");
        assertEquals(Color.white, at(575, 300));
    }

    @Test
    public void drawingAfterAnUndoDiscardsWhatCouldBeRedone() throws Exception {
        // After undo, redo and undo, the segment from 500 to 550 is undone. The new stroke at y
        // 400 must clear it, so the last redo restores nothing and 525,300 stays black.
        drag(450, 300, 500, 300, 550, 300);
        click("undo");
        click("redo");
        click("undo");
        drag(450, 400, 500, 400);
        click("redo");
        assertEquals(Color.black, at(525, 300));
        assertEquals(Color.white, at(475, 400));
    }

    @Test
    public void undoAndRedoWithNothingToDoDoNothing() throws Exception {
        // With empty history both buttons must do nothing, and a redo right after drawing must
        // leave the new segment in place.
        click("undo");
        click("redo");
        drag(450, 300, 500, 300);
        click("redo");
        assertEquals(Color.white, at(475, 300));
    }

    @Test
    public void swatchMarksItselfUnmarksThePreviousAndSetsThePen() throws Exception {
        AbstractButton red = swatch("red");
        AbstractButton blue = swatch("blue");
        // The chosen swatch shows a star and a marked border, black for red and white for blue.
        // The one it replaces goes back to empty text and a border in its own colour.
        click("red");
        assertEquals("*", red.getText());
        assertEquals(Color.black, ((LineBorder) red.getBorder()).getLineColor());
        drag(450, 300, 500, 300);
        assertEquals(Color.red, at(475, 300));

        click("blue");
        assertEquals("*", blue.getText());
        assertEquals(Color.white, ((LineBorder) blue.getBorder()).getLineColor());
        assertEquals("", red.getText());
        assertEquals(Color.red, ((LineBorder) red.getBorder()).getLineColor());
        drag(450, 400, 500, 400);
        assertEquals(Color.blue, at(475, 400));
    }

    /** Presses "Set Background Color...", picks the colour in the dialog and presses the button. */
    private void chooseBackground(Color color, String button) throws Exception {
        // invokeLater rather than onEdt, so the test thread does not wait on a click that may not
        // return while the dialog is open. The loop then polls every 50 ms, at most 100 times or
        // about five seconds, for a showing dialog with this title.
        SwingUtilities.invokeLater(() -> all(demo, AbstractButton.class, "Set Background Color...").get(0).doClick());
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            dialog = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && "Choose Background Color".equals(((JDialog) w).getTitle())) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
        }
        assertNotNull("dialog opened", dialog);
        // A copy that is never reassigned, because the lambda below cannot capture dialog, which
        // the loop assigns.
        JDialog open = dialog;
        onEdt(() -> {
            all(open, JColorChooser.class, null).get(0).setColor(color);
            all(open, AbstractButton.class, button).get(0).doClick();
            return null;
        });
        // An empty round trip on the event dispatch thread lets the events queued by the button
        // press run before the dialog is checked.
        onEdt(() -> null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backgroundDialogOkSetsRowAndBoardAndCancelChangesNothing() throws Exception {
        // The segment drawn first must survive the background change: 475,300 stays white while
        // the empty corner turns green.
        drag(450, 300, 500, 300);
        chooseBackground(Color.green, "OK");
        assertEquals(Color.green, demo.panel.getBackground());
        assertEquals(Color.green, at(600, 450));
        assertEquals(Color.white, at(475, 300));

        // Cancel must leave both panel and the board at the colour that OK set.
        chooseBackground(Color.yellow, "Cancel");
        assertEquals(Color.green, demo.panel.getBackground());
        assertEquals(Color.green, at(600, 450));
    }
}
