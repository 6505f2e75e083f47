/*
 * Drives the view's Visualize button, its run tabs and summary table, the AlgorithmPanel step
 * controls, export to HTML, and the DumperList that SearchTable uses for long runs. The launched
 * program is shared through TestSupport.view and keeps its tabs between tests, so counts are taken
 * relative to the state before each action. visualize sets all six check boxes, the text and the
 * pattern, clicks, waits until the application's task service has no tasks, then pauses and
 * flushes the event queue so panels published near the end are in place.
 */
package vaps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static vaps.TestSupport.field;
import static vaps.TestSupport.onEdt;
import static vaps.TestSupport.waitFor;
import static vaps.TestSupport.window;
import static vaps.algorithm.StringMatchingAlgorithmTest.run;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vaps.TestSupport;
import vaps.VAPS;
import vaps.util.DumperList;
import vaps.util.SearchTable;

/**
 * Visualize and what works on its runs: the step controls, summary, close, export, and the
 * storage of long runs.
 */
public class VisualizeTest {

    /**
     * Field names of the six algorithm boxes; visualize sets every one, ticked or not, so choices
     * from earlier tests never carry over.
     */
    private static final String[] CHECKBOXES = {"bfCheckBox", "kmpCheckBox", "bmCheckBox",
        "tbmCheckBox", "colussiCheckBox", "cpCheckBox"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Ticks the named check boxes only, clicks Visualize and waits for its task to end. */
    private static void visualize(VAPSView view, String text, String pattern, String... ticked)
            throws Exception {
        for (String name : CHECKBOXES) {
            JCheckBox box = field(view, name);
            box.setSelected(Arrays.asList(ticked).contains(name));
        }
        JTextArea textArea = field(view, "textTextArea");
        JTextField patternField = field(view, "patternTextField");
        JButton visualizeButton = field(view, "visualizeButton");
        onEdt(() -> {
            textArea.setText(text);
            patternField.setText(pattern);
            visualizeButton.doClick();
        });
        waitFor(() -> VAPS.getApplication().getContext().getTaskService().getTasks().isEmpty());
        // the last published panels may reach the event thread just after the task is done
        Thread.sleep(300);
        // An empty onEdt call returns only after every event queued before it has run, so panels
        // posted during the sleep are added before the test reads them.
        onEdt(() -> { });
    }

    /**
     * Repeats "abracadabra " and cuts it to length, e.g. 14 gives "abracadabra ab".
     */
    private static String textOfLength(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append("abracadabra ");
        }
        return text.substring(0, length);
    }

    @Test
    public void visualizeAddsOneTabAndRowPerTickedAlgorithm() throws Exception {
        VAPSView view = TestSupport.view();
        JTabbedPane tabs = field(view, "algorithmTabbedPane");
        JTable summary = field(view, "summaryTable");
        int before = tabs.getTabCount();

        // Six ticked boxes add six tabs, each with a summary row at the same index naming its
        // algorithm.
        visualize(view, textOfLength(300), "abra", CHECKBOXES);
        assertEquals(before + 6, tabs.getTabCount());
        assertEquals(tabs.getTabCount(), summary.getRowCount());
        assertSame(tabs, field(view, "centerComponent"));
        for (int i = before; i < tabs.getTabCount(); i++) {
            AlgorithmPanel panel = (AlgorithmPanel) tabs.getComponentAt(i);
            assertEquals(panel.getAlgorithmName(), tabs.getTitleAt(i));
            assertEquals(panel.getAlgorithmName(), summary.getValueAt(i, 0));
            JTabbedPane inner = field(panel, "mainTabbedPane");
            assertEquals("Animasi", inner.getTitleAt(0));
            assertEquals("Laporan", inner.getTitleAt(1));
            assertEquals("Tabel", inner.getTitleAt(2));
        }

        // With no box ticked, nothing is added.
        visualize(view, "abc", "b");
        assertEquals(before + 6, tabs.getTabCount());
        // an empty pattern makes every algorithm fail; each is skipped and the program goes on
        visualize(view, "abc", "", CHECKBOXES);
        assertEquals(before + 6, tabs.getTabCount());
        // One ticked box adds exactly one tab, showing the failed empty-pattern runs did not stop
        // later work.
        visualize(view, "abc", "b", "bfCheckBox");
        assertEquals(before + 7, tabs.getTabCount());
    }

    private static int step(AlgorithmPanel panel) throws Exception {
        // step is read on the event thread, where the panel changes it.
        return onEdt(() -> (Integer) field(panel, "step"));
    }

    @Test
    public void stepControlsMoveWithinFirstAndLastStep() throws Exception {
        TestSupport.view();
        SearchTable st = run("BruteForce", "abab", "b");
        // The panel is built on the event thread, like every Swing component here.
        AlgorithmPanel panel = onEdt(() -> new AlgorithmPanel(st));
        int last = st.getTotalStep() - 1;
        // previous at step 0 stays at 0, so the two nexts after it end at 2.
        onEdt(() -> {
            panel.previous();
            panel.next();
            panel.next();
        });
        assertEquals(2, step(panel));
        onEdt(() -> panel.previous());
        assertEquals(1, step(panel));
        onEdt(() -> {
            // From step 1, last + 1 calls to next would pass the end; the panel must stop at last.
            for (int i = 0; i <= last; i++) {
                panel.next();
            }
        });
        assertEquals(last, step(panel));
        onEdt(() -> panel.restart());
        assertEquals(0, step(panel));

        JSlider delay = field(panel, "delaySlider");
        onEdt(() -> delay.setValue(500));
        Timer timer = field(panel, "timer");
        // forward plays through to the last step; the second check after 1.2 s shows it stays
        // there rather than wrapping or running past.
        onEdt(() -> panel.forward());
        waitFor(() -> {
            try {
                return (Integer) field(panel, "step") == last;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Thread.sleep(1200);
        assertEquals(last, step(panel));
        // backward plays toward the start; after 1.2 s it must have moved back at least one step.
        onEdt(() -> panel.backward());
        Thread.sleep(1200);
        int back = step(panel);
        assertTrue(back < last);
        // After stop the timer is off, and the step must hold still for the following 0.7 s.
        onEdt(() -> panel.stop());
        assertFalse(timer.isRunning());
        Thread.sleep(700);
        assertEquals(back, step(panel));
    }

    @Test
    public void summaryShowsAllRunsAndCloseRemovesTabAndRowTogether() throws Exception {
        VAPSView view = TestSupport.view();
        visualize(view, "abcabc", "bc", "bfCheckBox", "kmpCheckBox");
        JTabbedPane tabs = field(view, "algorithmTabbedPane");
        JTable summary = field(view, "summaryTable");
        JToggleButton summaryToggle = field(view, "summaryToggleButton");
        JButton close = field(view, "closeButton");
        int count = tabs.getTabCount();

        onEdt(() -> summaryToggle.doClick());
        assertSame(field(view, "summaryScrollPane"), field(view, "centerComponent"));
        onEdt(() -> {
            // In the summary view close acts on the selected row: removing row count - 2 removes
            // that run's tab too, and the title and row now at that index still match.
            summary.setRowSelectionInterval(count - 2, count - 2);
            close.doClick();
        });
        assertEquals(count - 1, tabs.getTabCount());
        assertEquals(count - 1, summary.getRowCount());
        assertEquals(tabs.getTitleAt(count - 2), summary.getValueAt(count - 2, 0));
        onEdt(() -> summaryToggle.doClick());
        assertSame(tabs, field(view, "centerComponent"));

        onEdt(() -> {
            // In the tab view close acts on the selected tab, here the last one.
            tabs.setSelectedIndex(tabs.getTabCount() - 1);
            close.doClick();
        });
        assertEquals(count - 2, tabs.getTabCount());
        assertEquals(count - 2, summary.getRowCount());
    }

    /** Clicks Export and answers its save dialog with the file, approving or cancelling it. */
    private static void export(VAPSView view, File file, boolean approve) throws Exception {
        JButton export = field(view, "exportButton");
        SwingUtilities.invokeLater(() -> export.doClick());
        JDialog dialog = window(JDialog.class);
        // The save dialog is a JFileChooser shown in a JDialog, the chooser being the first child
        // of its content pane.
        JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
        onEdt(() -> {
            // approveSelection or cancelSelection closes the chooser's dialog with the matching
            // answer.
            chooser.setSelectedFile(file);
            if (approve) {
                chooser.approveSelection();
            } else {
                chooser.cancelSelection();
            }
        });
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void exportSavesSelectedRunAsHtmlPageWithABlockPerStep() throws Exception {
        VAPSView view = TestSupport.view();
        visualize(view, "abcabc", "bc", "bmCheckBox");
        JTabbedPane tabs = field(view, "algorithmTabbedPane");
        onEdt(() -> tabs.setSelectedIndex(tabs.getTabCount() - 1));
        SearchTable st = ((AlgorithmPanel) tabs.getComponentAt(tabs.getTabCount() - 1)).getSearchTable();
        File out = folder.newFile("hasil.html");
        // The old content lama shows whether the export overwrote the file.
        Files.write(out.toPath(), "lama".getBytes());

        // a file picked and then cancelled is left as it was
        export(view, out, false);
        // Waits and flushes the event queue so any write the cancel might cause would have
        // happened before the file is read.
        Thread.sleep(300);
        onEdt(() -> { });
        assertEquals("lama", new String(Files.readAllBytes(out.toPath())));

        export(view, out, true);
        JDialog done = window(JDialog.class);
        assertEquals("Berhasil", done.getTitle());
        onEdt(() -> done.dispose());

        String html = new String(Files.readAllBytes(out.toPath()));
        assertTrue(html.startsWith("<html>"));
        assertTrue(html.contains("Boyer-Moore"));
        assertTrue(html.trim().endsWith("</html>"));
        // split with limit -1 keeps trailing pieces, so the number of parts minus one counts every
        // <h3>, one per step.
        assertEquals(st.getTotalStep(), html.split("<h3>", -1).length - 1);
        assertTrue(html.contains("<pre>Teks     : "));
    }

    @Test
    public void longRunIsKeptInDumperListAndReadsBackInAnyOrder() throws Exception {
        TestSupport.view();
        // The pattern abrz never matches, so Brute Force tries each of the 397 shifts of the
        // 400-character text, giving more than 500 steps and a table kept in a DumperList.
        SearchTable st = run("BruteForce", textOfLength(400), "abrz");
        assertTrue(st.getTotalStep() > 500);
        assertTrue(field(st, "searchSteps") instanceof DumperList);
        int total = st.getTotalStep();
        String[] forward = new String[total];
        // Every step is read forward first, then backward in strides of 7 and finally step 0
        // again, so reads out of order must return the same values.
        for (int step = 0; step < total; step++) {
            forward[step] = st.getStepI(step) + "," + st.getStepJ(step) + "," + st.getDescription(step);
        }
        assertEquals(0, st.getStepI(1));
        for (int step = total - 1; step >= 0; step -= 7) {
            assertEquals(forward[step], st.getStepI(step) + "," + st.getStepJ(step) + "," + st.getDescription(step));
        }
        assertEquals(forward[0], st.getStepI(0) + "," + st.getStepJ(0) + "," + st.getDescription(0));
    }

    @Test
    public void dumperListInsertsSetsAndRemovesOnlyWithinItsElements() throws Exception {
        DumperList<String> list = new DumperList<String>(4, folder.newFile());
        list.add(0, "b");
        list.add(0, "a");
        list.add("d");
        list.add(2, "c");
        // After four inserts the list reads a, b, c, d: add at index 5 is past the end, set at 4
        // likewise, and remove at 4 throws IllegalStateException instead.
        assertThrows(IndexOutOfBoundsException.class, () -> list.add(5, "x"));
        assertThrows(IndexOutOfBoundsException.class, () -> list.set(4, "x"));
        assertThrows(IllegalStateException.class, () -> list.remove(4));
        // the buffer is full: the oldest element is written out to make room
        assertThrows(IndexOutOfBoundsException.class, () -> list.add(0, "x"));
        // Index 1 is still accepted after the failed insert at 0, giving a, a2, b, c, d.
        list.add(1, "a2");
        // remove(3) takes out c, then set(3) replaces d with e and returns d.
        assertEquals("c", list.remove(3));
        assertEquals("d", list.set(3, "e"));
        // After pack the list reads back in order, and any removal throws IllegalStateException.
        list.pack();
        assertEquals(Arrays.asList("a", "a2", "b", "e"), new ArrayList<String>(list));
        assertThrows(IllegalStateException.class, () -> list.remove(3));
    }

    @Test
    public void rulerIsDrawnPastPosition210() throws Exception {
        SearchTable st = run("BruteForce", textOfLength(400), "zz");
        AnimationPanel panel = new AnimationPanel(st);
        // The second-to-last step has a shift i over 300, far to the right of the ruler.
        int step = st.getTotalStep() - 2;
        assertTrue(st.getStepI(step) > 300);
        panel.setStep(step);
        panel.setSize(panel.getPreferredSize());
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The panel is painted on the event thread into an image, so its pixels can be checked.
        onEdt(() -> panel.paint(image.getGraphics()));
        // Each text position takes 10 pixels, so shift i sits near x = (i + 1) * 10, e.g. 3510 for
        // i = 350; the loops look 100 pixels each way in the top 14 rows for any pixel that is not
        // white.
        int x = (st.getStepI(step) + 1) * 10;
        boolean drawn = false;
        for (int dx = -100; dx < 100 && !drawn; dx++) {
            for (int y = 0; y < 14 && !drawn; y++) {
                drawn = image.getRGB(x + dx, y) != Color.white.getRGB();
            }
        }
        assertTrue(drawn);
    }
}
