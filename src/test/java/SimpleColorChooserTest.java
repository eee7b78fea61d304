/*
 * Checks SimpleColorChooser as the only panel of a plain JColorChooser. A swatch click sets the
 * chooser's colour, setting the chooser's colour selects the matching swatch, and a colour that no
 * swatch holds leaves the selection as it was.
 */
import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import org.junit.Test;

/** SimpleColorChooser in a JColorChooser, as another program uses it. */
public class SimpleColorChooserTest {

    @Test
    public void swatchSetsTheChooserAndTheChooserSelectsItsSwatch() throws Exception {
        // All of it runs on the event dispatch thread, and a failed assert is rethrown from
        // invokeAndWait, so it still fails the test.
        SimpleColorChooserDemo2Test.onEdt(() -> {
            JColorChooser chooser = new JColorChooser();
            SimpleColorChooser panel = new SimpleColorChooser();
            chooser.setChooserPanels(new AbstractColorChooserPanel[] { panel });
            AbstractButton green = SimpleColorChooserDemo2Test.all(panel, AbstractButton.class, "green").get(0);
            AbstractButton blue = SimpleColorChooserDemo2Test.all(panel, AbstractButton.class, "blue").get(0);

            green.doClick();
            assertEquals(Color.green, chooser.getColor());
            chooser.setColor(Color.blue);
            assertTrue(blue.isSelected());
            assertFalse(green.isSelected());
            chooser.setColor(new Color(1, 2, 3));
            assertTrue("a colour with no swatch keeps the selection", blue.isSelected());
            return null;
        });
    }
}
