/*
 * Runs an applet where the user picks string matching algorithms, enters or loads a text and a
 * pattern, runs each chosen algorithm, and inspects the results as one tab per algorithm or as
 * rows in a summary table. After init, componentPanel's CENTER holds the tab pane, a background
 * image or the summary, and its NORTH holds the option panel, the algorithm panel or nothing; each
 * region is swapped only through setCenterComponent and setNorthComponent, which remember the
 * current occupant. LoadXML fills the text and pattern inputs from a parsed XML document, and
 * GetURL fills the text from an HTTP GET. visualize appends one tab and one summary row per
 * checked algorithm in the same order, so a tab index and a row index name the same result, and
 * the close button relies on that when it removes both. totalAlgorithm counts these pairs, and
 * summaryShowed decides whether the summary hides the tabs.
 */
package vaps;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.jdesktop.application.Action;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import vaps.algorithm.StringMatchingAlgorithm;
import vaps.ui.AlgorithmPanel;
import vaps.util.SearchTable;

public class VAPSApplet extends javax.swing.JApplet {

    /** Initializes the applet VAPSApplet */
    @Override
    public void init() {
        try {
            // Form construction runs on the event dispatch thread, and invokeAndWait blocks until
            // it finishes, so the fields used by the two setup calls that follow are already
            // assigned.
            java.awt.EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        // A failure to switch look and feel is only printed, and construction
                        // continues with the default look.
                        javax.swing.UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    } catch (Exception ex) {
                        System.out.println("Failed loading L&F: ");
                        System.out.println(ex);
                    }
                    initComponents();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // initComponents leaves several components stacked in the same BorderLayout regions, so
        // this reset empties componentPanel and shows only the background before any swap happens.
        initComponentPanel();
        // The summary table must exist before visualize or the close button add or remove its
        // rows.
        initSummaryTable();
        System.out.println("VAPS Applet Started\nCopyright Alex Sample 2008\nIts a GNU GPL Software so you could get the source as well\nNow enjoy some boring visualization on string matching :)\n\n");
    }

    /** This method is called from within the init() method to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        algButtonGroup = new javax.swing.ButtonGroup();
        componentPanel = new javax.swing.JPanel();
        algorithmPanel = new javax.swing.JPanel();
        bfCB = new javax.swing.JCheckBox();
        kmpCB = new javax.swing.JCheckBox();
        bmCB = new javax.swing.JCheckBox();
        tbmCB = new javax.swing.JCheckBox();
        colussiCB = new javax.swing.JCheckBox();
        cpCB = new javax.swing.JCheckBox();
        fLeftLabel = new javax.swing.JLabel();
        fRightLabel = new javax.swing.JLabel();
        fSpesificLabel = new javax.swing.JLabel();
        optionPanel = new javax.swing.JPanel();
        jSeparator = new javax.swing.JSeparator();
        patternLabel1 = new javax.swing.JLabel();
        textLabel1 = new javax.swing.JLabel();
        patternTextField = new javax.swing.JTextField();
        loadXMLButton = new javax.swing.JButton();
        textScrollPane = new javax.swing.JScrollPane();
        textTextArea = new javax.swing.JTextArea();
        browseButton = new javax.swing.JButton();
        algorithmTabbedPane = new javax.swing.JTabbedPane();
        bgScrollPane = new javax.swing.JScrollPane();
        bgLabel = new javax.swing.JLabel();
        summaryScrollPane = new javax.swing.JScrollPane();
        toolBar = new javax.swing.JToolBar();
        visualizeButton1 = new javax.swing.JButton();
        optionToggleButton = new javax.swing.JToggleButton();
        algorithmToggleButton = new javax.swing.JToggleButton();
        summaryToggleButton = new javax.swing.JToggleButton();
        jPanel1 = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 102));

        componentPanel.setLayout(new java.awt.BorderLayout());

        algorithmPanel.setMinimumSize(new java.awt.Dimension(600, 89));
        algorithmPanel.setPreferredSize(new java.awt.Dimension(600, 100));
        algorithmPanel.setLayout(new java.awt.GridBagLayout());

        // Every visible caption comes from this bundle by key, so renaming a key here needs the
        // matching entry in the bundle.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("vaps/resources/VAPSApplet");
        bfCB.setText(bundle.getString("VAPSApplet.bfCB.text")); // NOI18N
        // The checkbox grid puts three header labels in row 0 and the six checkboxes in rows 1 and
        // 2, two per column under each label.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(bfCB, gridBagConstraints);

        kmpCB.setText(bundle.getString("VAPSApplet.kmpCB.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(kmpCB, gridBagConstraints);

        bmCB.setText(bundle.getString("VAPSApplet.bmCB.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(bmCB, gridBagConstraints);

        tbmCB.setText(bundle.getString("VAPSApplet.tbmCB.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(tbmCB, gridBagConstraints);

        colussiCB.setText(bundle.getString("VAPSApplet.colussiCB.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(colussiCB, gridBagConstraints);

        cpCB.setText(bundle.getString("VAPSApplet.cpCB.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(cpCB, gridBagConstraints);

        fLeftLabel.setText(bundle.getString("VAPSApplet.fLeftLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(fLeftLabel, gridBagConstraints);

        fRightLabel.setText(bundle.getString("VAPSApplet.fRightLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(fRightLabel, gridBagConstraints);

        fSpesificLabel.setText(bundle.getString("VAPSApplet.fSpesificLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(fSpesificLabel, gridBagConstraints);

        // BorderLayout keeps one component per region, so optionPanel added to NORTH below
        // displaces this one; initComponentPanel later removes both anyway.
        componentPanel.add(algorithmPanel, java.awt.BorderLayout.NORTH);

        optionPanel.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(204, 204, 204), 1, true));
        optionPanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        optionPanel.add(jSeparator, gridBagConstraints);

        patternLabel1.setText(bundle.getString("VAPSApplet.patternLabel1.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        optionPanel.add(patternLabel1, gridBagConstraints);

        textLabel1.setText(bundle.getString("VAPSApplet.textLabel1.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        optionPanel.add(textLabel1, gridBagConstraints);

        patternTextField.setText(bundle.getString("VAPSApplet.patternTextField.text")); // NOI18N
        patternTextField.setMinimumSize(new java.awt.Dimension(200, 20));
        patternTextField.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 17, 10, 0);
        optionPanel.add(patternTextField, gridBagConstraints);

        // The application framework builds this ActionMap from this class's @Action methods, keyed
        // by method name, so "LoadXML", "GetURL", "visualize" and "showSummary" must stay spelled
        // exactly like those methods.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(vaps.VAPS.class).getContext().getActionMap(VAPSApplet.class, this);
        loadXMLButton.setAction(actionMap.get("LoadXML")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        optionPanel.add(loadXMLButton, gridBagConstraints);

        textTextArea.setColumns(100);
        textTextArea.setLineWrap(true);
        textTextArea.setRows(7);
        textTextArea.setText(bundle.getString("VAPSApplet.textTextArea.text")); // NOI18N
        textScrollPane.setViewportView(textTextArea);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        optionPanel.add(textScrollPane, gridBagConstraints);

        browseButton.setAction(actionMap.get("GetURL")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        optionPanel.add(browseButton, gridBagConstraints);

        componentPanel.add(optionPanel, java.awt.BorderLayout.NORTH);
        componentPanel.add(algorithmTabbedPane, java.awt.BorderLayout.CENTER);

        bgLabel.setBackground(new java.awt.Color(204, 204, 204));
        bgLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        bgLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vaps/resources/bg.png"))); // NOI18N
        bgLabel.setOpaque(true);
        bgScrollPane.setViewportView(bgLabel);

        // Three components are added to CENTER in a row and only the last one takes part in
        // layout; initComponentPanel then clears them all and picks one.
        componentPanel.add(bgScrollPane, java.awt.BorderLayout.CENTER);
        componentPanel.add(summaryScrollPane, java.awt.BorderLayout.CENTER);

        getContentPane().add(componentPanel, java.awt.BorderLayout.CENTER);

        toolBar.setForeground(new java.awt.Color(255, 255, 255));
        toolBar.setRollover(true);
        toolBar.setMinimumSize(new java.awt.Dimension(484, 35));
        toolBar.setPreferredSize(new java.awt.Dimension(491, 35));

        visualizeButton1.setAction(actionMap.get("visualize")); // NOI18N
        visualizeButton1.setFocusable(false);
        toolBar.add(visualizeButton1);

        optionToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vaps/resources/toolbaricons/option.png"))); // NOI18N
        optionToggleButton.setText(bundle.getString("VAPSApplet.optionToggleButton.text")); // NOI18N
        optionToggleButton.setFocusable(false);
        optionToggleButton.setHideActionText(true);
        optionToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        optionToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                optionToggleButtonActionPerformed(evt);
            }
        });
        toolBar.add(optionToggleButton);

        algorithmToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vaps/resources/toolbaricons/algorithm.png"))); // NOI18N
        algorithmToggleButton.setText(bundle.getString("VAPSApplet.algorithmToggleButton.text")); // NOI18N
        algorithmToggleButton.setFocusable(false);
        algorithmToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        algorithmToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                algorithmToggleButtonActionPerformed(evt);
            }
        });
        toolBar.add(algorithmToggleButton);

        summaryToggleButton.setAction(actionMap.get("showSummary")); // NOI18N
        summaryToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vaps/resources/toolbaricons/summary.png"))); // NOI18N
        summaryToggleButton.setFocusable(false);
        summaryToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        toolBar.add(summaryToggleButton);

        toolBar.add(jPanel1);

        closeButton.setText(bundle.getString("VAPSApplet.closeButton.text")); // NOI18N
        closeButton.setToolTipText(bundle.getString("VAPSApplet.closeButton.toolTipText")); // NOI18N
        closeButton.setFocusable(false);
        closeButton.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        closeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        closeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        toolBar.add(closeButton);

        // The toolbar sits in the content pane outside componentPanel, so region swaps inside
        // componentPanel never move it.
        getContentPane().add(toolBar, java.awt.BorderLayout.PAGE_START);
    }

    /**
     * The option and algorithm toggles allow at most one selected: selecting one clears the other
     * before showing its panel, and deselecting empties NORTH. setSelected fires no action event,
     * so the other toggle's handler does not run here.
     */
    private void optionToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (optionToggleButton.isSelected()) {
            if (algorithmToggleButton.isSelected()) {
                algorithmToggleButton.setSelected(false);
            }
            setNorthComponent(optionPanel);
        } else {
            setNorthComponent(null);
        }
    }

    private void algorithmToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (algorithmToggleButton.isSelected()) {
            if (optionToggleButton.isSelected()) {
                optionToggleButton.setSelected(false);
            }
            setNorthComponent(algorithmPanel);
        } else {
            setNorthComponent(null);
        }
    }

    /**
     * Removes one result from both the tab pane and the summary model at the same index. The index
     * is the selected summary row while the summary shows, otherwise the selected tab; -1 (no
     * selection or no tabs) removes nothing. Example: tabs Brute Force, KMP, Boyer Moore with KMP
     * selected give index 1, so KMP's tab and row go, Boyer Moore moves to index 1, and
     * totalAlgorithm drops from 3 to 2.
     */
    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int currentAlgorithm = summaryShowed ? summaryTable.getSelectedRow() : algorithmTabbedPane.getSelectedIndex();
        if (currentAlgorithm >= 0) {
            summaryTableModel.removeRow(currentAlgorithm);
            algorithmTabbedPane.remove(currentAlgorithm);
            totalAlgorithm--;
        }
        // While the summary is shown this leaves it in place; otherwise it falls back to the
        // background once the last result is closed.
        refreshComponentPanel();
    }

    private void initSummaryTable() {
        // Each row later added is the array from getSummary, whose entries fill these six columns
        // by position.
        summaryTableModel = new DefaultTableModel(new Object[][]{}, new String[]{"Algoritma", "Teks", "Pattern", "Hasil", "Jumlah Perbandingan Karakter", "Waktu Pencarian (ns)"});
        summaryTable = new JTable();
        summaryTable.setModel(summaryTableModel);
        summaryTable.setName("summaryTable");
        summaryScrollPane.setViewportView(summaryTable);

    }

    /**
     * CENTER changes only while the summary is hidden: the tab pane if at least one result is
     * open, else the background. Example: closing the last tab makes totalAlgorithm 0, so the
     * background returns.
     */
    private void refreshComponentPanel() {
        if (!summaryShowed)
            if (totalAlgorithm > 0) {
                setCenterComponent(algorithmTabbedPane);
            } else {
                setCenterComponent(bgScrollPane);
            }
    }

    private void initComponentPanel() {
        // Removing every swappable component here means that from now on only the two setters
        // place components, keeping the remembered occupants accurate.
        componentPanel.remove(optionPanel);
        componentPanel.remove(algorithmPanel);
        componentPanel.remove(summaryScrollPane);
        componentPanel.remove(algorithmTabbedPane);
        componentPanel.remove(bgScrollPane);
        setCenterComponent(bgScrollPane);
        refreshComponentPanel();
    }

    /**
     * For each checked box, in a fixed order, obtains an algorithm by name, gives it the current
     * text and pattern, runs the search and builds its SearchTable. Results pile up across calls;
     * existing tabs and rows are never cleared here.
     */
    @Action
    public void visualize() {
        // searchCount counts only this call's runs for the log line, while totalAlgorithm counts
        // every result still open.
        int searchCount = 0;
        String text = textTextArea.getText();
        StringMatchingAlgorithm alg;
        SearchTable st;
        if (text.equals("")) {
            text = "awaw";
            JDialog dialog = new JDialog();
            dialog.setTitle("aw");
            dialog.setBounds(400, 400, 100, 100);
            dialog.setVisible(true);
        }

        // Every block below repeats these steps, and addRow is always paired with addTab so row i
        // and tab i hold the same result. Example: with no prior results and only Brute Force and
        // Boyer Moore checked, tab 0 and row 0 are Brute Force, tab 1 and row 1 are Boyer Moore,
        // and totalAlgorithm and searchCount both end at 2.
        if (bfCB.isSelected()) {
            alg = StringMatchingAlgorithm.getInstance("BruteForce");
            alg.init(text, patternTextField.getText());
            alg.search();
            st = alg.generateSearchTable();
            AlgorithmPanel algPanel = new AlgorithmPanel(st);
            summaryTableModel.addRow(algPanel.getSearchTable().getSummary());
            algorithmTabbedPane.addTab("Brute Force", algPanel);
            totalAlgorithm++;
            searchCount++;
        }
        if (kmpCB.isSelected()) {
            alg = StringMatchingAlgorithm.getInstance("KnuthMorrisPratt");
            alg.init(text, patternTextField.getText());
            alg.search();
            st = alg.generateSearchTable();
            AlgorithmPanel algPanel = new AlgorithmPanel(st);
            summaryTableModel.addRow(algPanel.getSearchTable().getSummary());
            algorithmTabbedPane.addTab("KMP", algPanel);
            totalAlgorithm++;
            searchCount++;
        }
        if (bmCB.isSelected()) {
            alg = StringMatchingAlgorithm.getInstance("BoyerMoore");
            alg.init(text, patternTextField.getText());
            alg.search();
            st = alg.generateSearchTable();
            AlgorithmPanel algPanel = new AlgorithmPanel(st);
            summaryTableModel.addRow(algPanel.getSearchTable().getSummary());
            algorithmTabbedPane.addTab("Boyer Moore", algPanel);
            totalAlgorithm++;
            searchCount++;
        }
        if (tbmCB.isSelected()) {
            alg = StringMatchingAlgorithm.getInstance("TurboBoyerMoore");
            alg.init(text, patternTextField.getText());
            alg.search();
            st = alg.generateSearchTable();
            AlgorithmPanel algPanel = new AlgorithmPanel(st);
            summaryTableModel.addRow(algPanel.getSearchTable().getSummary());
            algorithmTabbedPane.addTab("Turbo Boyer Moore", algPanel);
            totalAlgorithm++;
            searchCount++;

        }
        if (colussiCB.isSelected()) {
            alg = StringMatchingAlgorithm.getInstance("Colussi");
            alg.init(text, patternTextField.getText());
            alg.search();
            st = alg.generateSearchTable();
            AlgorithmPanel algPanel = new AlgorithmPanel(st);
            summaryTableModel.addRow(algPanel.getSearchTable().getSummary());
            algorithmTabbedPane.addTab("Colussi", algPanel);
            totalAlgorithm++;
            searchCount++;
        }
        if (cpCB.isSelected()) {
            alg = StringMatchingAlgorithm.getInstance("CrochermorePerrin");
            alg.init(text, patternTextField.getText());
            alg.search();
            st = alg.generateSearchTable();
            AlgorithmPanel algPanel = new AlgorithmPanel(st);
            summaryTableModel.addRow(algPanel.getSearchTable().getSummary());
            algorithmTabbedPane.addTab("Crochermore Perrin", algPanel);
            totalAlgorithm++;
            searchCount++;
        }
        System.out.println("Search with " + String.valueOf(searchCount) + " algorithm/s");
        // Switches CENTER from the background to the tab pane once totalAlgorithm is above 0; if
        // the summary is showing, it stays, and the new rows appear in it directly.
        refreshComponentPanel();

    }

    /**
     * Prompts for a URL with a prefilled default, parses the document with SAX and copies its text
     * and pattern into the inputs. The inputs change only after parse returns, so any exception
     * from creating the reader, setting a feature or parsing shows a message naming the URL and
     * leaves both inputs as they were.
     */
    @Action
    public void LoadXML() {
        String url = (String) JOptionPane.showInputDialog(
                this,
                "Masukkan URL XML",
                "Load XML",
                JOptionPane.PLAIN_MESSAGE,
                null,
                null,
                "http://localhost/ta/1.xml");
        try {

            XMLReader parser = XMLReaderFactory.createXMLReader();
            // do not resolve external entities from the loaded document
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            XMLHandler handler = new XMLHandler();
            parser.setContentHandler(handler);

            parser.parse(url);
            // A document without a text or pattern element leaves that handler value null.
            textTextArea.setText(handler.getText());
            patternTextField.setText(handler.getPattern());

        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Cannot load from " + url);
            e.printStackTrace();
        }
    }

    /**
     * Stores the first character chunk after each pattern or text start tag, matching the raw
     * element name ignoring case. Each flag is one-shot: characters clears it after storing one
     * chunk, so whitespace between elements is ignored, and a repeated pattern or text element
     * overwrites the earlier value. Example: root containing pattern "ab" and text "xaby", each
     * delivered as one chunk, yields pattern "ab" and text "xaby".
     */
    class XMLHandler extends DefaultHandler {
        // Expected document:
        // <?xml version="1.0" encoding="UTF-8"?>
        // <root>
        // <pattern>1</pattern>
        // <text>1</text>
        // </root>

        boolean ispattern = false;
        /**
         * Set by startElement and cleared by characters; when both are set, the pattern branch
         * wins.
         */
        boolean istext = false;
        String text;
        String pattern;

        @Override
        public void startElement(String nsURI, String localName, String rawName, Attributes attributes)
                throws SAXException {
            if (rawName.equalsIgnoreCase("pattern")) {
                ispattern = true;
            }
            if (rawName.equalsIgnoreCase("text")) {
                istext = true;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // new String copies only the slice start to start+length, since the parser may reuse
            // the ch buffer between calls.
            if (ispattern) {
                pattern = new String(ch, start, length);
                ispattern = false;
            } else if (istext) {
                text = new String(ch, start, length);
                istext = false;
            }
        }

        public XMLHandler() throws SAXException {
            super();
        }

        public String getPattern() {
            return pattern;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Replaces the whole text area with the fetched body. loadURL returns an empty string on
     * caught failures, so a failed load empties the text area.
     */
    @Action
    public void GetURL() {
        String url = (String) JOptionPane.showInputDialog(
                this,
                "Masukkan URL untuk Teks",
                "Load Teks Dari URL",
                JOptionPane.PLAIN_MESSAGE,
                null,
                null,
                "http://localhost/ta/3.txt");
        textTextArea.setText(loadURL(url));
    }

    /**
     * Performs one GET and returns the body decoded with the platform default charset, or "" when
     * an exception inside the try is caught.
     */
    private String loadURL(String url) {
        System.out.println("Loading from " + url);
        String result = "";
        HttpClient client = new HttpClient();
        GetMethod method = new GetMethod(url);
        byte[] responseBody;
        // The retry handler retries up to three times on recoverable I/O errors; false means a
        // request that was already fully sent is not retried.
        method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false));
        try {
            // Execute the method.
            int statusCode = client.executeMethod(method);

            // A status other than 200 is only logged; the body is still read and returned, so an
            // error page's content can become the text.
            if (statusCode != HttpStatus.SC_OK) {
                System.err.println("Method failed: " + method.getStatusLine());
            }

            // Read the response body.
            responseBody = method.getResponseBody();
            result = new String(responseBody);
        } catch (HttpException e) {
            JOptionPane.showMessageDialog(this, "Cannot load from " + url);
            System.err.println("Fatal protocol violation: " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Cannot load from " + url);
            System.err.println("Fatal transport error: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "File : " + url + " tidak eksis");
        } finally {
            // Release the connection.
            method.releaseConnection();
        }
        // result keeps its "" start value on every caught failure, since it is assigned only after
        // the body is read.
        return result;
    }

    /**
     * Toggles the summary view: hiding lets refreshComponentPanel choose between tabs and
     * background, and showing puts the summary scroll pane in CENTER directly.
     */
    @Action
    public void showSummary() {
        if (summaryShowed) {
            summaryShowed = false;
            refreshComponentPanel();

        } else {
            summaryShowed = true;
            setCenterComponent(summaryScrollPane);
        }
    }

    /**
     * Keeps at most one component in CENTER by removing the remembered occupant before adding the
     * new one; null empties the region. validate re-lays out the panel so the new component gets
     * its size.
     */
    private void setCenterComponent(Component component) {
        if (centerComponent != null)
            componentPanel.remove(centerComponent);
        if (component != null)
            componentPanel.add(component, BorderLayout.CENTER);
        centerComponent = component;
        componentPanel.repaint();
        componentPanel.validate();
    }

    /**
     * Same swap for NORTH without an explicit repaint; passing null hides both top panels.
     */
    private void setNorthComponent(Component component) {
        if (northComponent != null)
            componentPanel.remove(northComponent);
        if (component != null)
            componentPanel.add(component, BorderLayout.NORTH);
        northComponent = component;
        componentPanel.validate();
    }

    private URL url;
    private javax.swing.JCheckBox bfCB;
    private javax.swing.JLabel bgLabel;
    private javax.swing.JScrollPane bgScrollPane;
    private javax.swing.JButton browseButton;
    private javax.swing.JButton closeButton;
    private javax.swing.JCheckBox cpCB;
    private javax.swing.JPanel optionPanel;
    /**
     * The current occupants of CENTER and NORTH; they stay accurate only while every change goes
     * through the two setters, which remove exactly these components.
     */
    private java.awt.Component centerComponent = null;
    private java.awt.Component northComponent = null;
    private javax.swing.ButtonGroup algButtonGroup;
    private javax.swing.JCheckBox bmCB;
    private javax.swing.JCheckBox colussiCB;
    private javax.swing.JCheckBox kmpCB;
    private javax.swing.JCheckBox tbmCB;
    private javax.swing.JPanel algorithmPanel;
    private javax.swing.JTabbedPane algorithmTabbedPane;
    private javax.swing.JToggleButton algorithmToggleButton;
    private javax.swing.JPanel componentPanel;
    private javax.swing.JLabel fLeftLabel;
    private javax.swing.JLabel fRightLabel;
    private javax.swing.JLabel fSpesificLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator;
    private javax.swing.JButton loadXMLButton;
    private javax.swing.JToggleButton optionToggleButton;
    private javax.swing.JLabel patternLabel1;
    private javax.swing.JTextField patternTextField;
    private javax.swing.JScrollPane summaryScrollPane;
    private javax.swing.JToggleButton summaryToggleButton;
    private javax.swing.JLabel textLabel1;
    private javax.swing.JScrollPane textScrollPane;
    private javax.swing.JTextArea textTextArea;
    private javax.swing.JToolBar toolBar;
    private javax.swing.JButton visualizeButton1;
    private JTable summaryTable;
    private DefaultTableModel summaryTableModel;
    /**
     * While true, refreshComponentPanel leaves CENTER alone and the close button takes its index
     * from the selected summary row.
     */
    private boolean summaryShowed = false;
    /**
     * Number of open results; equal to both the tab count and the summary row count, since
     * visualize and the close button change all three together.
     */
    private int totalAlgorithm = 0;

}
