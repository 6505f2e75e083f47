/*
 * Builds and drives the main window of a string-search visualiser: a text and pattern form, a grid
 * of algorithm check boxes, a tabbed area of per-algorithm result panels, a summary table, a
 * hidden log and a status bar. Loading a file and visualising run as background tasks returned
 * from action methods, and a TaskMonitor listener mirrors their progress in the status bar and
 * log. Each finished algorithm adds one tab and one summary row at the same index, and closing and
 * exporting rely on that pairing. One center and one north slot of a BorderLayout panel are
 * swapped as toggles and results change.
 */
package vaps.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskMonitor;

import vaps.VAPS;
import vaps.VAPSTask;
import vaps.util.SearchTable;
import vaps.util.SearchTableWriter;

/**
 * The application's main frame.
 */
public class VAPSView extends FrameView {

    /**
     * Builds the components first because the timers, the monitor listener and the panel swap all
     * use fields that initComponents creates.
     */
    public VAPSView(SingleFrameApplication app) {
        super(app);

        initComponents();

        // status bar initialization - message timeout, idle icon and busy animation, etc
        ResourceMap resourceMap = getResourceMap();
        // Status messages clear themselves after this many milliseconds; the timer fires once per
        // message.
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        messageTimer = new Timer(messageTimeout, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        // Without this the timer would keep blanking the label at every interval; the message
        // handler rearms it with restart for each new message.
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Loads all fifteen frames of the busy animation, each keyed by its index inside the
        // resource name.
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Advances one frame per tick and wraps with modulo, so after frame 14 of the
                // fifteen it returns to frame 0.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        // The idle icon is shown whenever no task is running, both at start-up and after each done
        // event.
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        progressBar.setVisible(false);

        // connecting async task action to status bar
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // The monitor follows the tasks run through the application context; this listener maps
        // four property names onto the status bar and ignores any other property.
        taskMonitor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // A task starting while the animation already runs leaves the current frame in
                    // place instead of resetting it.
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    // Starts indeterminate because no progress value is known until a progress
                    // event arrives.
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    // Stops the animation and hides and zeroes the bar, so the next task starts
                    // from an empty bar.
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    // A null message becomes the empty string, which clears the status label and
                    // writes a blank line to the log.
                    String text = (String) (evt.getNewValue());
                    text = (text == null) ? "" : text;
                    log(text);
                    statusMessageLabel.setText(text);
                    // restart rather than start, so a message arriving before the previous timeout
                    // expires is still shown for the full timeout.
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    // Progress switches the bar to determinate mode and shows it, even if no
                    // started event came before.
                    int value = (Integer) (evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });
        // Removes the panels that initComponents placed on componentPanel and installs the
        // background picture, so the window opens with only the toolbar, the background and the
        // status bar; the summary table is built afterwards.
        initComponentPanel();
        initSummaryTable();
    }

    /**
     * Creates the about dialog once, centred on the main frame, and reuses that cached instance on
     * every later call.
     */
    @Action
    public void showAboutBox() {
        if (aboutBox == null) {
            JFrame mainFrame = VAPS.getApplication().getMainFrame();
            aboutBox = new AboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        VAPS.getApplication().show(aboutBox);
    }

    /**
     * Asks for a file with a native AWT dialog that blocks until closed. The framework runs the
     * returned Task; returning null on cancel or on a missing file starts nothing.
     */
    @Action
    public Task loadXML() {
        FileDialog fileDialog = new FileDialog(getFrame());
        fileDialog.setMode(FileDialog.LOAD);
        fileDialog.setVisible(true);

        // getFile is null when the user cancels the dialog.
        if (fileDialog.getFile() == null) {
            return null;
        }

        File file = new File(fileDialog.getDirectory(), fileDialog.getFile());
        Task task = null;

        // The loader receives the file as a URI string rather than as a path.
        URI fURI = file.toURI();
        // A typed-in name that does not exist is reported in a dialog and logged instead of
        // starting the task.
        if (file.exists()) {
            /* once selected or if selection has been already done */
            task = new LoadXMLTask(getApplication(), fURI.toString());
        } else {
            // error
            int type = JOptionPane.ERROR_MESSAGE;
            // The message carries the absolute path, so the user sees where the dialog looked.
            String message = "File: " + file.getAbsolutePath() + " tidak eksis";
            String title = "File tidak eksis";
            JOptionPane.showMessageDialog(getFrame(), message, title, type);
            log("No_such_file:_" + file);
        }

        return task;
    }

    /**
     * Loads a pattern and a text from the chosen file in the background; on success both input
     * fields are overwritten with the values the superclass exposes.
     */
    public class LoadXMLTask extends VAPSTask.XMLLoaderTask {

        private String fileURI;

        public LoadXMLTask(Application application, String fileURI) {
            super(application, fileURI);
            this.fileURI = fileURI;
        }

        /**
         * Shows the exception class name and message joined by ":_" in an error dialog; the input
         * fields keep their previous contents.
         */
        protected void failed(Throwable e) {
            String msg = "";
            msg += e.getClass().getName() + ":_" + e.getMessage();
            String title = "Load XML Gagal";
            int type = JOptionPane.ERROR_MESSAGE;
            JOptionPane.showMessageDialog(VAPSView.this.getFrame(), msg, title, type);
        }

        /**
         * Runs after the background work completes; clearing the message makes the monitor's
         * message handler blank the status label.
         */
        protected void succeeded(Void ignored) {
            VAPSView.this.patternTextField.setText(super.getPattern());
            VAPSView.this.textTextArea.setText(super.getText());
            super.setMessage("");
        }
    }

    /**
     * Reads a chosen file into the text area through a background task, with the same cancel and
     * missing-file handling as loadXML.
     */
    @Action
    public Task loadTextFromFile() {
        FileDialog fileDialog = new FileDialog(getFrame());
        fileDialog.setMode(FileDialog.LOAD);
        fileDialog.setVisible(true);

        if (fileDialog.getFile() == null) {
            return null;
        }

        File file = new File(fileDialog.getDirectory(), fileDialog.getFile());
        Task task = null;

        // The text area is emptied before the task starts and the task is handed the area's
        // Document rather than a string, so the old text does not remain in front of the loaded
        // content.
        if (file.exists()) {
            /* once selected or if selection has been already done */
            textTextArea.setText("");
            task = new LoadFileTask(getApplication(),
                    textTextArea.getDocument(), file);
        } else {
            // error
            int type = JOptionPane.ERROR_MESSAGE;
            JOptionPane.showMessageDialog(getFrame(), "File: " + file.getName() + " tidak eksis", "Error", type);
            log("No_such_file:_" + file);
        }

        return task;
    }

    /**
     * Document loader bound to this view; it reports failure in a dialog and re-lays out the
     * window on success.
     */
    private class LoadFileTask extends VAPSTask.DocumentLoaderTask {

        LoadFileTask(Application application, Document doc, File file) {
            super(application, doc, file);
        }

        protected void failed(Throwable e) {
            String msg = "";
            msg += e.getClass().getName() + ":_" + e.getMessage();
            String title = "Load File Gagal";
            // Failures here use an information-type dialog, unlike the error type used by the XML
            // loader.
            int type = JOptionPane.INFORMATION_MESSAGE;
            JOptionPane.showMessageDialog(VAPSView.this.getFrame(), msg, title, type);
        }

        /**
         * Validating lets the scroll pane pick up the new text size before the status message is
         * cleared.
         */
        protected void succeeded(Void ignored) {
            VAPSView.this.componentPanel.validate();
            super.setMessage("");
        }
    }

    /**
     * Collects the ticked algorithms in a fixed order and starts one task that builds a panel for
     * each. With the first and third boxes ticked the array is {"BruteForce", "BoyerMoore"}; with
     * nothing ticked an empty array is still passed.
     */
    @Action
    public Task visualize() {
        ArrayList<String> algorithmList = new ArrayList<String>();
        if (bfCheckBox.isSelected()) {
            algorithmList.add("BruteForce");
        }
        if (kmpCheckBox.isSelected()) {
            algorithmList.add("KnuthMorrisPratt");
        }
        if (bmCheckBox.isSelected()) {
            algorithmList.add("BoyerMoore");
        }
        if (tbmCheckBox.isSelected()) {
            algorithmList.add("TurboBoyerMoore");
        }
        if (colussiCheckBox.isSelected()) {
            algorithmList.add("Colussi");
        }
        if (cpCheckBox.isSelected()) {
            algorithmList.add("CrochermorePerrin");
        }
        String[] algorithms = new String[algorithmList.size()];
        algorithmList.toArray(algorithms);
        // Text and pattern are read here on the event thread, so edits made while the task runs do
        // not reach it.
        return new VisualizeTask(getApplication(), algorithms, textTextArea.getText(), patternTextField.getText());
    }

    /**
     * Receives the generated algorithm panels in batches and adds them to the window as they
     * arrive.
     */
    private class VisualizeTask extends VAPSTask.AlgorithmPanelGeneratorTask {

        VisualizeTask(Application application, String[] algorithms, String text, String pattern) {
            super(application, algorithms, text, pattern);
        }

        /**
         * Runs on the event thread with the panels published since the last call. Each panel adds
         * a tab and a summary row in the same order, so tab i and row i describe the same
         * algorithm, which closeCurrentAlgorithm and export depend on. Batches arriving after
         * cancellation are dropped.
         */
        protected void process(List<AlgorithmPanel> algPanels) {
            if (!isCancelled()) {
                for (AlgorithmPanel algPanel : algPanels) {
                    // The tab title is the algorithm name the panel reports.
                    algorithmTabbedPane.addTab(algPanel.getAlgorithmName(), algPanel);
                    summaryTableModel.addRow(algPanel.getSearchTable().getSummary());
                    totalAlgorithm++;
                    // The first panel raises totalAlgorithm above zero, which makes
                    // refreshComponentPanel replace the background with the tabs and enable
                    // export.
                    refreshComponentPanel();
                }
            }
        }

        /**
         * A final refresh also covers a run that produced no panels, leaving the background in
         * place and export disabled.
         */
        protected void succeeded(Void ignored) {
            refreshComponentPanel();
            super.setMessage("");
        }
    }

    /**
     * Creates and lays out every widget, binds buttons and menu items to the view's actions, and
     * installs content, menu bar, status bar and toolbar on the frame. Several panels are added to
     * the same BorderLayout regions of componentPanel; the layout uses only the last one added per
     * region, and initComponentPanel removes them all afterwards.
     */
    private void initComponents() {

        componentPanel = new javax.swing.JPanel();
        optionPanel = new javax.swing.JPanel();
        jSeparator = new javax.swing.JSeparator();
        patternLabel = new javax.swing.JLabel();
        textLabel = new javax.swing.JLabel();
        patternTextField = new javax.swing.JTextField();
        loadXMLButton = new javax.swing.JButton();
        textScrollPane = new javax.swing.JScrollPane();
        textTextArea = new javax.swing.JTextArea();
        browseButton = new javax.swing.JButton();
        algorithmPanel = new javax.swing.JPanel();
        fromLeftLabel = new javax.swing.JLabel();
        fromRightLabel = new javax.swing.JLabel();
        fromSpecificLabel = new javax.swing.JLabel();
        bfCheckBox = new javax.swing.JCheckBox();
        kmpCheckBox = new javax.swing.JCheckBox();
        bmCheckBox = new javax.swing.JCheckBox();
        tbmCheckBox = new javax.swing.JCheckBox();
        colussiCheckBox = new javax.swing.JCheckBox();
        cpCheckBox = new javax.swing.JCheckBox();
        algorithmTabbedPane = new javax.swing.JTabbedPane();
        bgScrollPane = new javax.swing.JScrollPane();
        bgLabel = new javax.swing.JLabel();
        logScrollPane = new javax.swing.JScrollPane();
        logger = new javax.swing.JTextArea();
        summaryScrollPane = new javax.swing.JScrollPane();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        logMenuItem = new javax.swing.JCheckBoxMenuItem();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        statusPanel = new javax.swing.JPanel();
        javax.swing.JSeparator statusPanelSeparator = new javax.swing.JSeparator();
        statusMessageLabel = new javax.swing.JLabel();
        statusAnimationLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        toolBar = new javax.swing.JToolBar();
        optionToggleButton = new javax.swing.JToggleButton();
        algorithmToggleButton = new javax.swing.JToggleButton();
        visualizeButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        summaryToggleButton = new javax.swing.JToggleButton();
        exportButton = new javax.swing.JButton();
        separatorPanel = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();

        componentPanel.setLayout(new java.awt.BorderLayout());

        optionPanel.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(204, 204, 204), 1, true));
        optionPanel.setLayout(new java.awt.GridBagLayout());

        // The option panel is a two-column grid: row 0 holds the XML button across both columns,
        // row 1 the pattern label and field, row 2 a separator, row 3 the text label, row 4 the
        // text area across both columns and row 5 the browse button on the right.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        optionPanel.add(jSeparator, gridBagConstraints);

        // Labels, tooltips and initial field text come from this bundle, so the shown strings are
        // edited there rather than here.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("vaps/resources/VAPSView"); // NOI18N
        patternLabel.setText(bundle.getString("VAPSView.patternLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        optionPanel.add(patternLabel, gridBagConstraints);

        textLabel.setText(bundle.getString("VAPSView.textLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        optionPanel.add(textLabel, gridBagConstraints);

        patternTextField.setText(bundle.getString("VAPSView.patternTextField.text")); // NOI18N
        patternTextField.setMinimumSize(new java.awt.Dimension(200, 20));
        patternTextField.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 17, 10, 0);
        optionPanel.add(patternTextField, gridBagConstraints);

        // Actions are looked up by name in the map built for this view; each name must match an
        // @Action method of this class, or of the application for "quit", or the control stays
        // unbound.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(vaps.VAPS.class).getContext().getActionMap(VAPSView.class, this);
        loadXMLButton.setAction(actionMap.get("loadXML")); // NOI18N
        // Setting the text after setAction overrides the text supplied by the action.
        loadXMLButton.setText(bundle.getString("VAPSView.loadXMLButton.text")); // NOI18N
        loadXMLButton.setToolTipText(bundle.getString("VAPSView.loadXMLButton.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        optionPanel.add(loadXMLButton, gridBagConstraints);

        textTextArea.setColumns(100);
        textTextArea.setLineWrap(true);
        textTextArea.setRows(7);
        textTextArea.setText(bundle.getString("VAPSView.textTextArea.text")); // NOI18N
        textScrollPane.setViewportView(textTextArea);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        optionPanel.add(textScrollPane, gridBagConstraints);

        browseButton.setAction(actionMap.get("loadTextFromFile")); // NOI18N
        browseButton.setText(bundle.getString("VAPSView.browseButton.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        optionPanel.add(browseButton, gridBagConstraints);

        componentPanel.add(optionPanel, java.awt.BorderLayout.NORTH);

        // The algorithm panel is a three-column grid with headers in row 0: BruteForce and
        // KnuthMorrisPratt boxes under the first, BoyerMoore and TurboBoyerMoore under the second,
        // Colussi and CrochermorePerrin under the third.
        algorithmPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        algorithmPanel.setPreferredSize(new java.awt.Dimension(228, 100));
        algorithmPanel.setLayout(new java.awt.GridBagLayout());

        fromLeftLabel.setText(bundle.getString("VAPSView.fromLeftLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(fromLeftLabel, gridBagConstraints);

        fromRightLabel.setText(bundle.getString("VAPSView.fromRightLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(fromRightLabel, gridBagConstraints);

        fromSpecificLabel.setText(bundle.getString("VAPSView.fromSpecificLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(fromSpecificLabel, gridBagConstraints);

        bfCheckBox.setText(bundle.getString("VAPSView.bfCheckBox.text")); // NOI18N
        bfCheckBox.setToolTipText(bundle.getString("VAPSView.bfCheckBox.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(bfCheckBox, gridBagConstraints);

        kmpCheckBox.setText(bundle.getString("VAPSView.kmpCheckBox.text")); // NOI18N
        kmpCheckBox.setToolTipText(bundle.getString("VAPSView.kmpCheckBox.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(kmpCheckBox, gridBagConstraints);

        bmCheckBox.setText(bundle.getString("VAPSView.bmCheckBox.text")); // NOI18N
        bmCheckBox.setToolTipText(bundle.getString("VAPSView.bmCheckBox.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(bmCheckBox, gridBagConstraints);

        tbmCheckBox.setText(bundle.getString("VAPSView.tbmCheckBox.text")); // NOI18N
        tbmCheckBox.setToolTipText(bundle.getString("VAPSView.tbmCheckBox.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(tbmCheckBox, gridBagConstraints);

        colussiCheckBox.setText(bundle.getString("VAPSView.colussiCheckBox.text")); // NOI18N
        colussiCheckBox.setToolTipText(bundle.getString("VAPSView.colussiCheckBox.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(colussiCheckBox, gridBagConstraints);

        cpCheckBox.setText(bundle.getString("VAPSView.cpCheckBox.text")); // NOI18N
        cpCheckBox.setToolTipText(bundle.getString("VAPSView.cpCheckBox.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        algorithmPanel.add(cpCheckBox, gridBagConstraints);

        // This north add displaces the option panel from the layout's north slot; neither stays
        // once initComponentPanel runs, and the two toggle buttons decide later which one appears.
        componentPanel.add(algorithmPanel, java.awt.BorderLayout.NORTH);

        algorithmTabbedPane.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        algorithmTabbedPane.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        componentPanel.add(algorithmTabbedPane, java.awt.BorderLayout.CENTER);

        bgLabel.setBackground(new java.awt.Color(204, 204, 204));
        bgLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        bgLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vaps/resources/bg.png"))); // NOI18N
        bgLabel.setNextFocusableComponent(optionToggleButton);
        bgLabel.setOpaque(true);
        bgScrollPane.setViewportView(bgLabel);

        // The tabs, background and summary pane are all added to the center here;
        // setCenterComponent later keeps one of them at a time.
        componentPanel.add(bgScrollPane, java.awt.BorderLayout.CENTER);

        logScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("VAPSView.logScrollPane.border.title"))); // NOI18N
        logger.setColumns(20);
        logger.setRows(5);
        logScrollPane.setViewportView(logger);

        // The log pane stays in the south region throughout; only its visibility changes.
        componentPanel.add(logScrollPane, java.awt.BorderLayout.SOUTH);

        componentPanel.add(summaryScrollPane, java.awt.BorderLayout.CENTER);

        fileMenu.setText(bundle.getString("VAPSView.fileMenu.text")); // NOI18N
        // Ctrl+L toggles the log pane through logMenuItemActionPerformed.
        logMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.CTRL_MASK));
        logMenuItem.setMnemonic('L');
        logMenuItem.setText(bundle.getString("VAPSView.logMenuItem.text")); // NOI18N
        logMenuItem.setToolTipText(bundle.getString("VAPSView.logMenuItem.toolTipText")); // NOI18N
        logMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(logMenuItem);

        // "quit" is the application's own exit action rather than a method of this view.
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setText(bundle.getString("VAPSView.exitMenuItem.text")); // NOI18N
        exitMenuItem.setToolTipText(bundle.getString("VAPSView.exitMenuItem.toolTipText")); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        helpMenu.setText(bundle.getString("VAPSView.helpMenu.text")); // NOI18N
        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setText(bundle.getString("VAPSView.aboutMenuItem.text")); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusAnimationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        // Status bar: message on the left, a stretchable gap, then progress bar and animation icon
        // on the right, all on one baseline below a thin separator.
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(statusPanelSeparator, javax.swing.GroupLayout.DEFAULT_SIZE, 1488, Short.MAX_VALUE)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(statusMessageLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 1318, Short.MAX_VALUE)
                .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusAnimationLabel)
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(statusPanelSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(statusMessageLabel)
                    .addComponent(statusAnimationLabel)
                    .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3))
        );

        // Toolbar order: option and algorithm toggles, visualize, a spacer, summary toggle,
        // export, a stretchable blank panel, then close at the far end.
        toolBar.setForeground(new java.awt.Color(255, 255, 255));
        toolBar.setRollover(true);
        toolBar.setMinimumSize(new java.awt.Dimension(484, 35));
        toolBar.setName("Toolbar"); // NOI18N
        toolBar.setPreferredSize(new java.awt.Dimension(491, 35));

        optionToggleButton.setAction(actionMap.get("toggleOption")); // NOI18N
        optionToggleButton.setFocusable(false);
        optionToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        toolBar.add(optionToggleButton);

        algorithmToggleButton.setAction(actionMap.get("toggleAlgorithm")); // NOI18N
        algorithmToggleButton.setText(bundle.getString("VAPSView.algorithmToggleButton.text")); // NOI18N
        algorithmToggleButton.setFocusable(false);
        algorithmToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        toolBar.add(algorithmToggleButton);

        visualizeButton.setAction(actionMap.get("visualize")); // NOI18N
        visualizeButton.setFocusable(false);
        toolBar.add(visualizeButton);

        jSeparator1.setPreferredSize(new java.awt.Dimension(20, 0));
        toolBar.add(jSeparator1);

        summaryToggleButton.setAction(actionMap.get("toggleSummary")); // NOI18N
        summaryToggleButton.setText(bundle.getString("VAPSView.summaryToggleButton.text")); // NOI18N
        summaryToggleButton.setFocusable(false);
        summaryToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        toolBar.add(summaryToggleButton);

        exportButton.setAction(actionMap.get("export")); // NOI18N
        exportButton.setFocusable(false);
        exportButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        toolBar.add(exportButton);

        // An empty panel whose gap can grow up to Short.MAX_VALUE, pushing the close button to the
        // right edge of the toolbar.
        javax.swing.GroupLayout separatorPanelLayout = new javax.swing.GroupLayout(separatorPanel);
        separatorPanel.setLayout(separatorPanelLayout);
        separatorPanelLayout.setHorizontalGroup(
            separatorPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1013, Short.MAX_VALUE)
        );
        separatorPanelLayout.setVerticalGroup(
            separatorPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 33, Short.MAX_VALUE)
        );

        toolBar.add(separatorPanel);

        closeButton.setAction(actionMap.get("closeCurrentAlgorithm")); // NOI18N
        closeButton.setText(bundle.getString("VAPSView.closeButton.text")); // NOI18N
        closeButton.setToolTipText(bundle.getString("VAPSView.closeButton.toolTipText")); // NOI18N
        closeButton.setFocusable(false);
        closeButton.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        closeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        closeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        toolBar.add(closeButton);

        // Hands the built parts to FrameView, which places them in the main frame.
        setComponent(componentPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
        setToolBar(toolBar);
    }

    /**
     * Shows or hides the log pane to match the item's check state, then re-lays out the content so
     * the center area takes or gives up the space.
     */
    private void logMenuItemActionPerformed(ActionEvent evt) {
        if (logMenuItem.isSelected()) {
            this.logScrollPane.setVisible(true);
            this.componentPanel.validate();
        } else {
            this.logScrollPane.setVisible(false);
            this.componentPanel.validate();
        }
    }

    /**
     * Appends one line and scrolls to the end: the value asked for is far past the maximum, and
     * the scroll bar's range model clamps it to the last position. Repaint and validate follow so
     * the grown pane is laid out again.
     */
    public void log(String s) {
        this.logger.append(s + "\n");
        this.logScrollPane.getVerticalScrollBar().setValue(logScrollPane.getVerticalScrollBar().getMaximum() * 10);
        this.componentPanel.repaint();
        this.componentPanel.validate();
    }

    /**
     * True while the summary table occupies the center; while set, refreshComponentPanel leaves
     * the center alone, and closing and exporting take their index from the table's selected row.
     */
    private boolean summaryShowed = false;
    private javax.swing.JPanel algorithmPanel;
    private javax.swing.JTabbedPane algorithmTabbedPane;
    private javax.swing.JToggleButton algorithmToggleButton;
    private javax.swing.JCheckBox bfCheckBox;
    private javax.swing.JLabel bgLabel;
    private javax.swing.JScrollPane bgScrollPane;
    private javax.swing.JCheckBox bmCheckBox;
    private javax.swing.JButton browseButton;
    private javax.swing.JButton closeButton;
    private javax.swing.JCheckBox colussiCheckBox;
    private javax.swing.JPanel componentPanel;
    private javax.swing.JCheckBox cpCheckBox;
    private javax.swing.JButton exportButton;
    private javax.swing.JLabel fromLeftLabel;
    private javax.swing.JLabel fromRightLabel;
    private javax.swing.JLabel fromSpecificLabel;
    private javax.swing.JSeparator jSeparator;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JCheckBox kmpCheckBox;
    private javax.swing.JButton loadXMLButton;
    private javax.swing.JCheckBoxMenuItem logMenuItem;
    private javax.swing.JScrollPane logScrollPane;
    private javax.swing.JTextArea logger;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JPanel optionPanel;
    private javax.swing.JToggleButton optionToggleButton;
    private javax.swing.JLabel patternLabel;
    private javax.swing.JTextField patternTextField;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JPanel separatorPanel;
    private javax.swing.JLabel statusAnimationLabel;
    private javax.swing.JLabel statusMessageLabel;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JScrollPane summaryScrollPane;
    private javax.swing.JToggleButton summaryToggleButton;
    private javax.swing.JCheckBox tbmCheckBox;
    private javax.swing.JLabel textLabel;
    private javax.swing.JScrollPane textScrollPane;
    private javax.swing.JTextArea textTextArea;
    private javax.swing.JToolBar toolBar;
    private javax.swing.JButton visualizeButton;

    /**
     * Flips between the summary table and the normal center; hiding clears the flag before
     * refreshing, since refreshComponentPanel does nothing while the flag is set.
     */
    @Action
    public void toggleSummary() {
        if (summaryShowed) {
            summaryShowed = false;
            refreshComponentPanel();
        } else {
            summaryShowed = true;
            setCenterComponent(summaryScrollPane);
        }
    }

    /**
     * The option and algorithm panels share the single north slot, so selecting one toggle
     * deselects the other; setSelected fires no action event, so the slot is switched only here.
     * Deselecting leaves the north empty.
     */
    @Action
    public void toggleAlgorithm() {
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
     * Mirror of toggleAlgorithm for the option panel: selecting it deselects the algorithm toggle
     * and takes the north slot.
     */
    @Action
    public void toggleOption() {
        if (optionToggleButton.isSelected()) {
            if (algorithmToggleButton.isSelected()) {
                algorithmToggleButton.setSelected(false);
            }
            setNorthComponent(optionPanel);
        } else {
            setNorthComponent(null);
        }
    }

    /**
     * Removes one algorithm from the summary and the tabs at the same index, taken from the
     * selected table row when the summary is shown and from the selected tab otherwise. An index
     * of -1 means nothing is selected and only the refresh runs. Closing the last one drops
     * totalAlgorithm to 0, and the background returns unless the summary is showing.
     */
    @Action
    public void closeCurrentAlgorithm() {
        int currentAlgorithm = (summaryShowed) ? summaryTable.getSelectedRow() : algorithmTabbedPane.getSelectedIndex();
        if (currentAlgorithm >= 0) {
            summaryTableModel.removeRow(currentAlgorithm);
            algorithmTabbedPane.remove(currentAlgorithm);
            totalAlgorithm--;
        }
        refreshComponentPanel();
    }

    /**
     * Six columns; each row is a SearchTable summary array, which is expected to follow this
     * column order. Rows start empty and are appended by VisualizeTask.
     */
    private void initSummaryTable() {
        summaryTableModel = new DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Algoritma", "Teks", "Pattern", "Hasil", "Jumlah Perbandingan Karakter", "Waktu Pencarian (ns)"
                });

        summaryTable = new JTable();
        summaryTable.setModel(summaryTableModel);

        summaryTable.setName("summaryTable");
        summaryScrollPane.setViewportView(summaryTable);
    }

    /**
     * Clears every panel but the south log pane from componentPanel, shows the background as the
     * only center and hides the log until the menu item turns it on. With totalAlgorithm still 0
     * the closing refresh keeps the background and disables export.
     */
    private void initComponentPanel() {
        componentPanel.remove(optionPanel);
        componentPanel.remove(algorithmPanel);
        componentPanel.remove(summaryScrollPane);
        componentPanel.remove(algorithmTabbedPane);
        componentPanel.remove(bgScrollPane);

        setCenterComponent(bgScrollPane);
        this.logScrollPane.setVisible(false);
        refreshComponentPanel();
    }

    /**
     * Chooses the center from the algorithm count unless the summary is shown: one or more
     * algorithms give the tabs and an enabled export button, none gives the background and a
     * disabled export button.
     */
    private void refreshComponentPanel() {
        if (!summaryShowed) {
            if (totalAlgorithm > 0) {
                setCenterComponent(algorithmTabbedPane);
                exportButton.setEnabled(true);
            } else {
                setCenterComponent(bgScrollPane);
                exportButton.setEnabled(false);
            }
        }
    }

    /**
     * Swaps the single tracked center: the previous component is removed, the new one added under
     * BorderLayout.CENTER and remembered. Passing null empties the center. Repaint and validate
     * make the change visible at once.
     */
    private void setCenterComponent(Component component) {
        if (centerComponent != null) {
            componentPanel.remove(centerComponent);
        }
        if (component != null) {
            componentPanel.add(component, BorderLayout.CENTER);
        }
        centerComponent = component;
        componentPanel.repaint();
        componentPanel.validate();
    }

    /**
     * Same swap for the north region; null, passed when a toggle is deselected, leaves it empty.
     */
    private void setNorthComponent(Component component) {
        if (northComponent != null) {
            componentPanel.remove(northComponent);
        }
        if (component != null) {
            componentPanel.add(component, BorderLayout.NORTH);
        }
        northComponent = component;
        componentPanel.validate();
    }

    /**
     * Saves one algorithm's search table to a file the user picks. With no selection an
     * information dialog asks for one and nothing is written.
     */
    @Action
    public void export() {
        int currentAlgorithm = (summaryShowed) ? summaryTable.getSelectedRow() : algorithmTabbedPane.getSelectedIndex();
        if (currentAlgorithm == -1) {
            int type = JOptionPane.INFORMATION_MESSAGE;
            JOptionPane.showMessageDialog(getFrame(), "Pilih visualisasi yang ingin disimpan terlebih dahulu", "Pilih Visualisasi", type);
            return;
        }

        // A summary row index is used as a tab index here, which holds because rows and tabs are
        // added and removed in pairs.
        AlgorithmPanel alg = (AlgorithmPanel) algorithmTabbedPane.getComponentAt(currentAlgorithm);
        SearchTable st = alg.getSearchTable();

        // Opens in the working directory, offering an HTML filter alongside the default all-files
        // filter.
        JFileChooser fileChooser = new JFileChooser(".");
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        fileChooser.addChoosableFileFilter(new HTMLFileFilter());

        int choice = fileChooser.showSaveDialog(getFrame());
        fileChooser.setVisible(true);

        // Cancel, closing the dialog or an error in it all return without writing.
        if (choice != JFileChooser.APPROVE_OPTION || fileChooser.getSelectedFile() == null) {
            return;
        }

        File file = fileChooser.getSelectedFile();
        try {
            FileOutputStream out = new FileOutputStream(file);
            SearchTableWriter stWriter = new SearchTableWriter(out);
            // The writer and stream are closed even if writing throws, the writer first since it
            // wraps the stream.
            try {
                stWriter.write(st);
            } finally {
                stWriter.close();
                out.close();
            }

            // success message
            int type = JOptionPane.INFORMATION_MESSAGE;
            // Reached only when the write and both closes succeed.
            JOptionPane.showMessageDialog(getFrame(), "Hasil visualisasi tersimpan", "Berhasil", type);

        } catch (Exception e) {
            // Any failure, from opening the file to closing it, is reported with the exception
            // message alone.
            int type = JOptionPane.ERROR_MESSAGE;
            JOptionPane.showMessageDialog(getFrame(), e.getMessage(), "Error", type);
        }
    }
    /**
     * The components now in componentPanel's center and north slots, kept so the setters can
     * remove them before adding a replacement.
     */
    private Component centerComponent = null;
    private Component northComponent = null;
    /**
     * Built in initSummaryTable, which runs after initComponentPanel; nothing called before that
     * reads them.
     */
    private JTable summaryTable;
    private DefaultTableModel summaryTableModel;
    /**
     * Assigned once in the constructor from resource-map values and captured by the monitor
     * listener.
     */
    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    /**
     * Fifteen animation frames; busyIconIndex cycles 0 through 14.
     */
    private final Icon[] busyIcons = new Icon[15];
    private int busyIconIndex = 0;
    /**
     * Number of algorithm tabs, raised in VisualizeTask.process and lowered in
     * closeCurrentAlgorithm; refreshComponentPanel shows the tabs only while it is above zero.
     */
    private int totalAlgorithm = 0;
    /**
     * Created lazily on the first showAboutBox call and reused afterwards.
     */
    private JDialog aboutBox;
}
