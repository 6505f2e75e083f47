/*
 * Shows a read-only text report of one search, built from the SearchTable: algorithm name, text,
 * pattern, result index, total character comparisons and attempts, setup and search time in
 * nanoseconds, and table memory in bytes.
 */
package vaps.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import vaps.util.SearchTable;

public class SummaryPanel extends JPanel {
    
    SearchTable st;
    
    /** Creates new form SummaryPanel */
    public SummaryPanel(SearchTable st) {
        this.st = st;
        // Must run before setText below, because it creates jTextPane1.
        initComponents();
        // The report is built once here, so later changes to st do not appear in the pane.
        String report = "";
        report = report + "Pencocokan Dengan " + st.getAlgorithmName() + "\n\n";
        // Uses getText with an argument of 50, not the no-argument getText used by the animation.
        report = report + "Teks: " + st.getText(50) + "\n";
        report = report + "Pattern: " + st.getPattern() + "\n";
        report = report + "Pattern ditemukan di index: " + st.getResult() + "\n\n";
        report = report + "Total Pembandingan Karakter : " + st.getTotalCharComp() + "\n";
        report = report + "Total Attempt               : " + st.getTotalAttempt() + "\n\n";
        report = report + "Waktu Inisialisasi : " + String.valueOf(st.getInitTime()) + " ns\n";
        report = report + "Waktu Pencocokkan  : " + String.valueOf(st.getSearchTime()) + " ns\n";
        report = report + "Memory untuk tabel : " + String.valueOf(st.getMemoryUsed()) + "byte(s)\n";
        jTextPane1.setText(report);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents(){//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        jTextPane1 = new JTextPane();

        setName("Form"); // NOI18N
        setLayout(new BorderLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jTextPane1.setName("jTextPane1"); // NOI18N
        jScrollPane1.setViewportView(jTextPane1);

        add(jScrollPane1, BorderLayout.CENTER);
    }//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane jScrollPane1;
    private JTextPane jTextPane1;
    // End of variables declaration//GEN-END:variables
    
}
