package vaps.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import vaps.util.SearchTable;

/**
 * Static report for one SearchTable.
 */
public class SummaryPanel extends JPanel {
    
    SearchTable st;
    
    /** Creates new form SummaryPanel */
    public SummaryPanel(SearchTable st) {
        this.st = st;
        initComponents();
        String test = "";
        // Built once at construction, so it never follows the current step. Times are shown in ns
        // and memory in bytes, as the labels say.
        test = test + "Pencocokan Dengan " + st.getAlgorithmName() + "\n\n";
        test = test + "Teks: " + st.getText(50) + "\n";
        test = test + "Pattern: " + st.getPattern() + "\n";
        test = test + "Pattern ditemukan di index: " + st.getResult() + "\n\n";
        test = test + "Total Pembandingan Karakter : " + st.getTotalCharComp() + "\n";
        test = test + "Total Attempt               : " + st.getTotalAttempt() + "\n\n";
        test = test + "Waktu Inisialisasi : " + String.valueOf(st.getInitTime()) + " ns\n";
        test = test + "Waktu Pencocokkan  : " + String.valueOf(st.getSearchTime()) + " ns\n";
        test = test + "Memory untuk tabel : " + String.valueOf(st.getMemoryUsed()) + "byte(s)\n";
        jTextPane1.setText(test);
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
