/*
 * Renders the lookup tables recorded in a SearchTable as one read-only HTML page inside a
 * scrolling editor pane. The constructor builds the page in the text field in a fixed order:
 * initText opens the document, addTable and addExtTable each append one centred table, and
 * finalizeText closes it. Only after that is the editor pane filled with the page. Each table is
 * laid out as two rows, an index row and a value row. Its caption and row headings come from the
 * three-string settings entry passed with it.
 */
package vaps.ui;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vaps.util.SearchTable;

/**
 * A Panel containing table
 *
 */
public class TablePanel extends JPanel {


    /**
     * HTML markup being assembled, which is a complete document only after finalizeText has run.
     */
    private String text;
    private SearchTable st;
    /**
     * creates a new form JPanel
     * @see vaps.util.SearchTable
     */
    public TablePanel(SearchTable st) {
        this.st=st;
        initComponents();
        String[][] ts=st.getTableSettings();
        int ct=ts.length;
        String[][] ets=st.getExtTableSettings();
        int cet=ets.length;
        initText();
        // With neither kind of table, the page body holds only a message after the algorithm name.
        if (ct<1&&cet<1) {
            text+=st.getAlgorithmName()+" tidak mempunyai tabel";
        }
        for(int i=0; i<ct;i++)
        {
            addTable(st.getTable(i),ts[i]);
        }
        for(int i=0; i<cet;i++)
            addExtTable(st.getExtTable(i),ets[i]);
        finalizeText();
        // Replaces the placeholder page that initComponents put into the pane.
        jEditorPane1.setText(text);
        jEditorPane1.repaint();
        jEditorPane1.validate();
    }

    private void initText()
    {
         text="<html><head></head><body style=\"font-family:Geneva, Arial, Helvetica, sans-serif\">";
    }
    
    /**
     * Each row of table becomes one column: element 0 goes in the first row and element 1 in the
     * second, so every row needs at least two entries.
     */
    private void addExtTable(String table[][], String[] ts) {
        
        text+="<p align='center'><font align='center' color=\"#0099FF\">"+ts[0]+"</font><br/>";

        text+="<table align='center' width=800  border=0 cellpadding=0 cellspacing=0 bgcolor=\"#99CCFF\">";
        text+="<tr>";
        text+="<th bgcolor=\"#0099FF\">"+ts[1]+"</th>";
        for(int i=0;i<table.length;i++)
        {
           text+="<td>"+table[i][0]+"</td>";
        }
        text+="</tr><tr>";
        text+="<th bgcolor=\"#0099FF\">"+ts[2]+"</th>";
        for(int i=0;i<table.length;i++)
        {
           text+="<td>"+table[i][1]+"</td>";
        }
        text+="</table></p>";
    }
    private void addTable(int table[], String[] ts)
    {
        text+="<p align='center'><font align='center' color=\"#0099FF\">"+ts[0]+"</font><br/>";
        text+="<table align='center' width=800  border=0 cellpadding=0 cellspacing=0 bgcolor=\"#99CCFF\">";
        text+="<tr>";
        text+="<th bgcolor=\"#0099FF\">"+ts[1]+"</th>";
        // The first row shows positions 0 to length-1 and the second row the stored values, so
        // table {3, 1} shows 0 1 under heading ts[1] and 3 1 under heading ts[2].
        for(int i=0;i<table.length;i++)
        {
           text+="<td>"+i+"</td>";
        }
        text+="</tr><tr>";
        text+="<th bgcolor=\"#0099FF\">"+ts[2]+"</th>";
        for(int i=0;i<table.length;i++)
        {
           text+="<td>"+table[i]+"</td>";
        }
        text+="</table></p>";
    }
    
    private void finalizeText()
    {
         text+="</body></html>";
    }

    private void initComponents()
    {
        jScrollPane1 = new JScrollPane();
        jEditorPane1 = new JEditorPane();
        setLayout(new java.awt.BorderLayout());

        jEditorPane1.setContentType("text/html");
        jEditorPane1.setEditable(false);
        jEditorPane1.setText("<html>\r\n  <head>\r\n\r\n  </head>\r\nouch!\n  <body>\r\n    <p style=\"margin-top: 0\">\r\n      \r\n    </p>\r\n  </body>\r\n</html>\r\n");
        jScrollPane1.setViewportView(jEditorPane1);

        add(jScrollPane1, "Center");

    }

    private JEditorPane jEditorPane1;
    private JScrollPane jScrollPane1;
}
