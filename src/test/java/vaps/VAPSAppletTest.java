package vaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static vaps.TestSupport.field;
import static vaps.TestSupport.onEdt;
import static vaps.TestSupport.waitFor;
import static vaps.TestSupport.window;

import java.net.InetSocketAddress;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import vaps.ui.AlgorithmPanel;

/**
 * The applet's jobs, with init() called from this thread as an applet host does, and its URL jobs
 * served by an HTTP server on this machine.
 */
public class VAPSAppletTest {

    private static HttpServer server;
    private static String base;
    private static VAPSApplet applet;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/doc.xml", "<root><pattern>ab</pattern><text>xabyab</text></root>");
        serve("/teks.txt", "teks dari server");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        applet = new VAPSApplet();
        applet.init();
        applet.start();
    }

    private static void serve(String path, String body) {
        server.createContext(path, exchange -> {
            // The length comes from the string, which equals the byte count only for single-byte
            // text such as these ASCII bodies.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /** Runs the action on the event thread and types the URL into its input dialog. */
    private static void loadFrom(String action, String url) throws Exception {
        // invokeLater rather than onEdt: the action blocks in a modal input dialog, so waiting for
        // it here would never return before the dialog is answered by the code below.
        SwingUtilities.invokeLater(() -> {
            try {
                // The action is called by its method name, e.g. LoadXML or GetURL.
                VAPSApplet.class.getMethod(action).invoke(applet);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The first showing JDialog is taken as the input dialog, and the first child of its
        // content pane is the JOptionPane.
        JOptionPane pane = (JOptionPane) window(JDialog.class).getContentPane().getComponent(0);
        onEdt(() -> {
            // Setting the input and then the value closes the option pane's dialog, and the action
            // receives the typed URL.
            pane.setInputValue(url);
            pane.setValue(JOptionPane.OK_OPTION);
        });
    }

    /** Waits for the message dialog, closes it and returns its message. */
    private static Object message() throws Exception {
        JDialog dialog = window(JDialog.class);
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
        // The message is read after dispose; the pane object still holds it.
        onEdt(() -> dialog.dispose());
        return pane.getMessage();
    }

    @Test
    public void loadXMLFromUrlFillsPatternAndTextOrReportsFailure() throws Exception {
        JTextField pattern = field(applet, "patternTextField");
        JTextArea text = field(applet, "textTextArea");
        loadFrom("LoadXML", base + "/doc.xml");
        // The field is filled only after the dialog returns, so the test polls rather than reading
        // it at once.
        waitFor(() -> "ab".equals(pattern.getText()));
        assertEquals("xabyab", onEdt(() -> text.getText()));

        // The server has no context for this path and answers 404, so the load fails, the message
        // names the URL, and the pattern from the earlier load stays.
        loadFrom("LoadXML", base + "/tidak-ada.xml");
        assertEquals("Cannot load from " + base + "/tidak-ada.xml", message());
        assertEquals("ab", onEdt(() -> pattern.getText()));
    }

    @Test
    public void getUrlLoadsResponseBodyIntoText() throws Exception {
        JTextArea text = field(applet, "textTextArea");
        loadFrom("GetURL", base + "/teks.txt");
        waitFor(() -> "teks dari server".equals(text.getText()));
    }

    @Test
    public void visualizeSummaryTogglesAndClose() throws Exception {
        JTabbedPane tabs = field(applet, "algorithmTabbedPane");
        JTable summary = field(applet, "summaryTable");
        onEdt(() -> {
            ((JCheckBox) field(applet, "bfCB")).setSelected(true);
            ((JCheckBox) field(applet, "cpCB")).setSelected(true);
            ((JTextField) field(applet, "patternTextField")).setText("ab");
            ((JTextArea) field(applet, "textTextArea")).setText("abcabab");
            return null;
        });
        JButton visualize = field(applet, "visualizeButton1");
        // The counts are checked right after the click returns, with no waiting, so the test
        // expects the applet to fill the tabs inside doClick.
        onEdt(() -> visualize.doClick());
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, summary.getRowCount());
        assertSame(tabs, field(applet, "centerComponent"));
        // A second click adds two more tabs and rows, so runs accumulate rather than replace each
        // other.
        onEdt(() -> visualize.doClick());
        assertEquals(4, tabs.getTabCount());
        assertEquals(4, summary.getRowCount());

        JToggleButton option = field(applet, "optionToggleButton");
        JToggleButton algorithm = field(applet, "algorithmToggleButton");
        // Option and algorithm toggles share the north area: choosing one deselects the other and
        // replaces northComponent.
        onEdt(() -> option.doClick());
        assertSame(field(applet, "optionPanel"), field(applet, "northComponent"));
        onEdt(() -> algorithm.doClick());
        assertFalse(option.isSelected());
        assertSame(field(applet, "algorithmPanel"), field(applet, "northComponent"));

        JToggleButton summaryToggle = field(applet, "summaryToggleButton");
        // The summary toggle swaps the centre from the tab pane to the summary scroll pane.
        onEdt(() -> summaryToggle.doClick());
        assertSame(field(applet, "summaryScrollPane"), field(applet, "centerComponent"));
        onEdt(() -> {
            // Selecting row 1 and pressing close removes the second run from both the tab pane and
            // the table, leaving 3; the loop checks that each remaining row still names the
            // algorithm of the tab at the same index.
            summary.setRowSelectionInterval(1, 1);
            ((JButton) field(applet, "closeButton")).doClick();
            return null;
        });
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, summary.getRowCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(((AlgorithmPanel) tabs.getComponentAt(i)).getAlgorithmName(), summary.getValueAt(i, 0));
        }
        // Toggling summary again puts the tab pane back in the centre.
        onEdt(() -> summaryToggle.doClick());
        assertSame(tabs, field(applet, "centerComponent"));
    }
}
