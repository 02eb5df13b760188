/*
 * Checks that the chart panel class cannot be loaded from the test's class path. A new main window
 * still shows it as its one tab, titled Chart Panel, and after a category is added the tab's text
 * contains Deck 0 and Not Learned :.
 */
package panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gui.mainframe;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ChartPanelTest {

    /**
     * Depth-first search of the component tree that returns the first tabbed pane found, or null
     * when there is none.
     */
    private static JTabbedPane tabs(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTabbedPane) {
                return (JTabbedPane) child;
            }
            if (child instanceof Container && tabs((Container) child) != null) {
                return tabs((Container) child);
            }
        }
        return null;
    }

    @Test
    public void theProgramLoadsTheChartPanelFromItsAddOnFolder() throws Exception {
        try {
            Class.forName("panels.mainchart");
            fail("the panel must not be on the program's class path");
        } catch (ClassNotFoundException expected) {
        }
        final mainframe[] mf = new mainframe[1];
        // The window is built, changed and disposed on the Swing event thread, and the array
        // carries the frame out of the anonymous Runnable.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                mf[0] = new mainframe();
                mf[0].lesson.addCat("fruit");
            }
        });
        JTabbedPane tabs = tabs(mf[0].getContentPane());
        assertEquals(1, tabs.getTabCount());
        assertEquals("Chart Panel", tabs.getTitleAt(0));
        String chart = ((JEditorPane) tabs.getComponentAt(0)).getText();
        assertTrue(chart, chart.contains("Deck 0") && chart.contains("Not Learned :"));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                mf[0].dispose();
            }
        });
    }
}
