/*
 * Checks the desktop program as launched through VAPS.main, sharing one launched instance through
 * TestSupport.view, so state such as open runs carries over between tests. Private view components
 * are reached by field name. Actions that open a modal dialog are started with invokeLater so the
 * test thread is free to find the dialog and answer it. The exit test starts a second JVM in a
 * fresh working directory whose entry point is this class's main, since exiting would otherwise
 * end the JVM running the tests.
 */
package vaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static vaps.TestSupport.field;
import static vaps.TestSupport.onEdt;
import static vaps.TestSupport.waitFor;
import static vaps.TestSupport.window;

import java.awt.FileDialog;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.PlainDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vaps.ui.AboutBox;
import vaps.ui.VAPSView;

/**
 * The desktop program's own jobs, through VAPS as launched by its main method.
 */
public class VAPSTest {

    /**
     * Each test gets a fresh folder for its input files, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startOpensMainWindowWithMenuToolbarStatusBarAndPicture() throws Exception {
        VAPSView view = TestSupport.view();
        // The path is relative to the working directory, where the program creates tmp when it
        // starts.
        assertTrue(new File("tmp").isDirectory());
        // Two menus: index 0 holds Exit as item 1 and index 1 holds About as item 0, as the other
        // tests use them.
        assertEquals(2, onEdt(() -> view.getMenuBar().getMenuCount()).intValue());
        assertTrue(onEdt(() -> view.getToolBar().isShowing()));
        assertTrue(onEdt(() -> view.getStatusBar().isShowing()));
        JLabel bgLabel = field(view, "bgLabel");
        // the picture fills the centre whenever no run is open
        JTabbedPane tabs = field(view, "algorithmTabbedPane");
        JButton close = field(view, "closeButton");
        // Close acts on the selected tab, so each pass selects the first tab and closes it until
        // none are left; earlier tests may have left runs open.
        onEdt(() -> {
            while (tabs.getTabCount() > 0) {
                tabs.setSelectedIndex(0);
                close.doClick();
            }
        });
        // An icon width above 0 shows the picture was actually loaded, not only that the label is
        // showing.
        assertTrue(onEdt(() -> bgLabel.isShowing() && bgLabel.getIcon().getIconWidth() > 0));
    }

    @Test
    public void toggleButtonsShowOnePanelAtATop() throws Exception {
        VAPSView view = TestSupport.view();
        JToggleButton option = field(view, "optionToggleButton");
        JToggleButton algorithm = field(view, "algorithmToggleButton");
        onEdt(() -> option.doClick());
        assertSame(field(view, "optionPanel"), field(view, "northComponent"));
        onEdt(() -> algorithm.doClick());
        assertFalse(option.isSelected());
        assertSame(field(view, "algorithmPanel"), field(view, "northComponent"));
        // Clicking the already selected toggle again clears the north area, leaving northComponent
        // null.
        onEdt(() -> algorithm.doClick());
        assertNull(field(view, "northComponent"));
    }

    /** Clicks the button, whose action opens a file dialog, and answers the dialog with the file. */
    static void chooseFile(VAPSView view, String button, File file) throws Exception {
        JButton clicked = field(view, button);
        // invokeLater keeps this thread free while the action blocks in the file dialog.
        SwingUtilities.invokeLater(() -> clicked.doClick());
        // The AWT FileDialog is a native window, found here among all windows by its type.
        FileDialog dialog = window(FileDialog.class);
        onEdt(() -> {
            // Hiding the modal FileDialog returns from the action's blocking show, and the action
            // then reads the directory and file set just before.
            dialog.setDirectory(file.getParent());
            dialog.setFile(file.getName());
            dialog.setVisible(false);
        });
    }

    @Test
    public void loadXMLFillsPatternAndTextOrReportsMissingFile() throws Exception {
        VAPSView view = TestSupport.view();
        File xml = folder.newFile("input.xml");
        Files.write(xml.toPath(), "<root><pattern>aba</pattern><text>abababa</text></root>".getBytes());
        chooseFile(view, "loadXMLButton", xml);
        JTextField pattern = field(view, "patternTextField");
        JTextArea text = field(view, "textTextArea");
        waitFor(() -> "aba".equals(pattern.getText()));
        assertEquals("abababa", onEdt(() -> text.getText()));

        chooseFile(view, "loadXMLButton", new File(folder.getRoot(), "missing.xml"));
        // A missing file raises a dialog titled File tidak eksis.
        JDialog error = window(JDialog.class);
        assertEquals("File tidak eksis", error.getTitle());
        onEdt(() -> error.dispose());
        // Waiting for the task service to empty ensures the failed task has ended before checking
        // that the pattern kept its old value.
        waitFor(() -> VAPS.getApplication().getContext().getTaskService().getTasks().isEmpty());
        assertEquals("aba", onEdt(() -> pattern.getText()));
    }

    @Test
    public void loadTextFromFileFillsTextAreaAndLogShowsMessages() throws Exception {
        VAPSView view = TestSupport.view();
        JCheckBoxMenuItem logItem = field(view, "logMenuItem");
        // The log menu item toggles the log pane; the second click at the end hides it again for
        // the later tests.
        onEdt(() -> logItem.doClick());
        assertTrue(onEdt(() -> ((javax.swing.JScrollPane) field(view, "logScrollPane")).isShowing()));

        File input = folder.newFile("input.txt");
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 500; i++) {
            content.append("baris ").append(i).append('\n');
        }
        Files.write(input.toPath(), content.toString().getBytes());
        chooseFile(view, "browseButton", input);
        JTextArea text = field(view, "textTextArea");
        // Waits on the length alone, since the text arrives while the load runs, then compares the
        // full content once.
        waitFor(() -> text.getText().length() == content.length());
        assertEquals(content.toString(), onEdt(() -> text.getText()));
        JTextArea logger = field(view, "logger");
        assertTrue(onEdt(() -> logger.getText()).contains("Meload file.."));
        onEdt(() -> logItem.doClick());

        // a document that already holds text keeps it and gets the file at its end
        PlainDocument doc = new PlainDocument();
        doc.insertString(0, content.toString(), null);
        // Runs the loader directly on the test thread, with run and then get, so the test thread
        // waits for the load to finish.
        VAPSTask.DocumentLoaderTask task = new VAPSTask.DocumentLoaderTask(VAPS.getApplication(), doc, input);
        task.run();
        task.get();
        // The expected text is the old content followed by the file's, so the loader appends at
        // the end instead of inserting at 0 or replacing.
        assertEquals(content.toString() + content, doc.getText(0, doc.getLength()));
    }

    @Test
    public void aboutBoxShowsApplicationTitle() throws Exception {
        VAPSView view = TestSupport.view();
        JMenuBar menuBar = view.getMenuBar();
        // Menu 1, item 0 opens the About box.
        SwingUtilities.invokeLater(() -> menuBar.getMenu(1).getItem(0).doClick());
        AboutBox about = window(AboutBox.class);
        String title = VAPS.getApplication().getContext().getResourceMap().getString("Application.title");
        assertNotNull(title);
        assertTrue(about.getTitle().contains(title));
        // The default button is the close button set in AboutBox's constructor.
        onEdt(() -> about.getRootPane().getDefaultButton().doClick());
        waitFor(() -> !about.isShowing());
    }

    /** Entry point of the exit test's own JVM: starts VAPS, leaves a file in tmp/ and picks Exit. */
    public static void main(String[] args) throws Exception {
        // Never returns normally: after picking Exit it sleeps past the parent test's 50-second
        // limit, so the process ends in time only through the program's own exit.
        VAPSView view = TestSupport.view();
        // A file left in tmp must be gone once the program has exited.
        new File("tmp/left.tmp").createNewFile();
        SwingUtilities.invokeLater(() -> view.getMenuBar().getMenu(0).getItem(1).doClick());
        Thread.sleep(60000);
    }

    @Test
    public void exitEndsProgramAndEmptiesTmp() throws Exception {
        File dir = folder.newFolder("run");
        // Uses the same Java and classpath as the tests, run in an empty folder, so the tmp folder
        // there belongs to this run only.
        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), VAPSTest.class.getName())
                .directory(dir).inheritIO().start();
        assertTrue(process.waitFor(50, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
        // tmp must exist and be empty; if it is missing, list returns null and the test fails with
        // an exception.
        assertEquals(0, new File(dir, "tmp").list().length);
    }
}
