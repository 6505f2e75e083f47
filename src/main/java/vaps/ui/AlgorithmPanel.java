/*
 * Builds the Swing view that replays one recorded string search held in a SearchTable, with tabs
 * for the animation, a summary report and a table. One step index is the shared state. The manual
 * buttons, restart and a Swing Timer driven by forward/backward all change it, and every change
 * goes through processStep. processStep pushes the step to the AnimationPanel, scrolls the
 * animation so the current attempt is visible, and refreshes the description, variable and
 * pseudocode panes. Button actions are looked up by method name in the application framework's
 * action map, and the timer period follows the delay slider.
 */
package vaps.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;

import vaps.VAPS;
import vaps.util.SearchTable;

public class AlgorithmPanel extends JPanel {
    
    private Timer timer;
    private TablePanel tablePanel;
    private AnimationPanel animationPanel;
    private SummaryPanel summaryPanel;
    private SearchTable st;
    /**
     * Cached from st; valid step indexes run from 0 to totalStep - 1, and every move below is
     * clamped to that range.
     */
    private int totalStep;
    
    /**
     * Creates new form Form
     */
    public AlgorithmPanel(SearchTable st) {
        this.st = st;
        totalStep = st.getTotalStep();
        // initComponents must run first because the helpers below put their panels into the scroll
        // pane and tabbed pane it creates.
        initComponents();
        initAnimationPanel();
        // Tabs end up ordered Animasi, Laporan, Tabel because the summary is added before the
        // table.
        initSummaryPanel();
        initTablePanel();
        // The pseudocode styles must be registered before the first processStep, which looks them
        // up by name.
        initPseudocodeTextPane();
        ActionListener timerTaskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                
                // Each tick moves one step in the direction held by moveType (1 forward, anything
                // else backward). At either end the tick does nothing, but the timer keeps firing
                // until stop() is called.
                if(moveType == 1){
                    if(step < (totalStep - 1)) {
                        step++;
                        processStep();
                    }
                } else {
                    if(step > 0) {
                        step--;
                        processStep();
                    }
                }
            }
        };
        // The timer is created only after initComponents, with the slider's initial 5000 ms as its
        // period; it is not started here.
        timer = new Timer(delaySlider.getValue(), timerTaskPerformer);
        // Shows step 0 so the animation and text panes are filled before any control is used.
        processStep();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents(){//GEN-BEGIN:initComponents
        mainTabbedPane = new JTabbedPane();
        searchPanel = new JPanel();
        controlPanel = new JPanel();
        autoLabel = new JLabel();
        manualLabel = new JLabel();
        nextButton = new JButton();
        prevButton = new JButton();
        stopButton = new JButton();
        restartButton = new JButton();
        delaySlider = new JSlider();
        delayLabel = new JLabel();
        delayValueLabel = new JLabel();
        msLabel = new JLabel();
        forwardButton = new JButton();
        backwardButton = new JButton();
        descriptionPanel = new JPanel();
        animationScrollPane = new JScrollPane();
        descriptionTextPane = new JTextPane();
        variableTextPane = new JTextPane();
        pseudocodeScrollPane = new JScrollPane();
        pseudocodeTextPane = new JTextPane();

        setName("Form"); // NOI18N
        setLayout(new BorderLayout());

        mainTabbedPane.setName("mainTabbedPane"); // NOI18N

        searchPanel.setName("searchPanel"); // NOI18N
        searchPanel.setLayout(new BorderLayout());

        // Control grid rows: 0 Manual label, 1 previous/next, 2 Auto label, 3 backward/forward, 4
        // stop/restart, 5 delay label and slider, 6 delay value and unit.
        controlPanel.setBorder(BorderFactory.createTitledBorder("Kendali"));
        controlPanel.setName("controlPanel"); // NOI18N
        controlPanel.setPreferredSize(new Dimension(150, 230));
        controlPanel.setLayout(new GridBagLayout());

        autoLabel.setText("Auto");
        autoLabel.setName("autoLabel"); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        controlPanel.add(autoLabel, gridBagConstraints);

        manualLabel.setText("Manual");
        manualLabel.setName("manualLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 20;
        controlPanel.add(manualLabel, gridBagConstraints);

        // The framework binds each key to the @Action method of the same name on this panel, e.g.
        // "next" to next() and "forward" to forward().
        ActionMap actionMap = Application.getInstance(VAPS.class).getContext().getActionMap(AlgorithmPanel.class, this);
        nextButton.setAction(actionMap.get("next")); // NOI18N
        nextButton.setHideActionText(true);
        nextButton.setHorizontalTextPosition(SwingConstants.CENTER);
        nextButton.setName(""); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        controlPanel.add(nextButton, gridBagConstraints);

        prevButton.setAction(actionMap.get("previous")); // NOI18N
        prevButton.setHideActionText(true);
        prevButton.setName("prevButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        controlPanel.add(prevButton, gridBagConstraints);

        stopButton.setAction(actionMap.get("stop")); // NOI18N
        stopButton.setHideActionText(true);
        stopButton.setName("stopButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        controlPanel.add(stopButton, gridBagConstraints);

        restartButton.setAction(actionMap.get("restart")); // NOI18N
        restartButton.setHideActionText(true);
        restartButton.setName("restartButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        controlPanel.add(restartButton, gridBagConstraints);

        // The slider works in milliseconds over 500 to 10000, with a tick mark every 1000.
        delaySlider.setMajorTickSpacing(1000);
        delaySlider.setMaximum(10000);
        delaySlider.setMinimum(500);
        delaySlider.setOrientation(JSlider.VERTICAL);
        delaySlider.setPaintTicks(true);
        // The value is set before the listener is attached, so this change never reaches
        // delaySliderStateChanged, which reads timer while it is still null during construction.
        delaySlider.setValue(5000);
        delaySlider.setName("delaySlider"); // NOI18N
        delaySlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                delaySliderStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipady = 120;
        controlPanel.add(delaySlider, gridBagConstraints);

        delayLabel.setText("Delay :");
        delayLabel.setName("delayLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        controlPanel.add(delayLabel, gridBagConstraints);

        // Hard-coded to match the slider's initial value; only later slider changes rewrite it.
        delayValueLabel.setText("5000");
        delayValueLabel.setName("delayValueLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        controlPanel.add(delayValueLabel, gridBagConstraints);

        msLabel.setText("ms");
        msLabel.setName("msLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        controlPanel.add(msLabel, gridBagConstraints);

        forwardButton.setAction(actionMap.get("forward"));
        forwardButton.setHideActionText(true);
        forwardButton.setName("forwardButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        controlPanel.add(forwardButton, gridBagConstraints);

        backwardButton.setAction(actionMap.get("backward"));
        backwardButton.setHideActionText(true);
        backwardButton.setName("backwardButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        controlPanel.add(backwardButton, gridBagConstraints);

        searchPanel.add(controlPanel, BorderLayout.EAST);

        // The animation sits on top, with pseudocode to the west, variables in the centre and the
        // description to the east.
        descriptionPanel.setName("descriptionPanel"); // NOI18N
        descriptionPanel.setPreferredSize(new Dimension(10, 150));
        descriptionPanel.setLayout(new BorderLayout());

        animationScrollPane.setName("animationScrollPane"); // NOI18N
        animationScrollPane.setPreferredSize(new Dimension(10, 120));
        descriptionPanel.add(animationScrollPane, BorderLayout.NORTH);

        descriptionTextPane.setBorder(BorderFactory.createTitledBorder("Deskripsi"));
        descriptionTextPane.setName("descriptionTextPane"); // NOI18N
        descriptionTextPane.setPreferredSize(new Dimension(300, 20));
        descriptionPanel.add(descriptionTextPane, BorderLayout.EAST);

        variableTextPane.setBorder(BorderFactory.createTitledBorder("Variabel"));
        variableTextPane.setMinimumSize(new Dimension(100, 50));
        variableTextPane.setName("variableTextPane"); // NOI18N
        descriptionPanel.add(variableTextPane, BorderLayout.CENTER);

        pseudocodeScrollPane.setBorder(BorderFactory.createTitledBorder("Pseudocode"));
        pseudocodeScrollPane.setName("pseudocodeScrollPane"); // NOI18N

        pseudocodeTextPane.setBorder(null);
        pseudocodeTextPane.setName("pseudocodeTextPane"); // NOI18N
        pseudocodeTextPane.setPreferredSize(new Dimension(330, 20));
        pseudocodeScrollPane.setViewportView(pseudocodeTextPane);

        descriptionPanel.add(pseudocodeScrollPane, BorderLayout.WEST);

        searchPanel.add(descriptionPanel, BorderLayout.CENTER);

        mainTabbedPane.addTab("Animasi", searchPanel);

        add(mainTabbedPane, BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void delaySliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_delaySliderStateChanged
        // The label is refreshed from the timer's delay after setting it, so label and timer
        // always show the same value.
        timer.setDelay(delaySlider.getValue());
        delayValueLabel.setText(String.valueOf(timer.getDelay()));
    }//GEN-LAST:event_delaySliderStateChanged
    
    @Action
    public void backward() {
        // Starts automatic playback only if it is not already running; a running timer keeps its
        // schedule.
        if (!timer.isRunning()) {
            isAuto = true;
            timer.start();
        }
        // Setting the direction while the timer runs reverses playback from the next tick, without
        // a restart.
        moveType = -1;
    }

    @Action
    public void forward() {
        if (!timer.isRunning()) {
            isAuto = true;
            timer.start();
        }
        // Same as backward() but sets the direction forward; both share one timer and one
        // moveType.
        moveType = 1;
    }

    @Action
    public void stop() {
        // Does nothing when already stopped; otherwise halts the ticks and clears the auto flag.
        if (timer.isRunning()) {
            timer.stop();
            isAuto = false;
        }
    }

    @Action
    public void restart() {
        // Jumps to step 0 without touching the timer, so playback that is running continues from
        // the start.
        step = 0;
        processStep();
    }

    @Action
    public void next() {
        // Advances only while a later step exists; at the last step the call is ignored.
        if(step < ( totalStep - 1)) {
            step++;
            processStep();
        }
    }

    @Action
    public void previous() {
        // Steps back only while step is above 0; at step 0 the call is ignored.
        if(step > 0) {
            step--;
            processStep();
        }
    }
    
    public String getAlgorithmName() {
        return st.getAlgorithmName();
    }
    
    public SearchTable getSearchTable() {
        return st;
    }
    
    private void initAnimationPanel() {
        animationPanel = new AnimationPanel(st);
        animationScrollPane.setViewportView(animationPanel);
    }
    
    private void initTablePanel() {
        tablePanel = new TablePanel(st);
        mainTabbedPane.addTab("Tabel", tablePanel);
    }
    
    private void initSummaryPanel() {
        summaryPanel = new SummaryPanel(st);
        mainTabbedPane.addTab("Laporan", summaryPanel);
    }
    
    /* Fungsi ini dipanggil pada langkah pertama dan setiap langkah berubah.
       Berfungsi untuk mengupdate panel-panel 
     */
    private void processStep() {
        // The animation must get the new step first, because the scroll check below uses the same
        // stepI.
        animationPanel.setStep(step);
        
        // Untuk scrolling animasi
        // 1 tick = 10 pixel
        animationScrollCoefficient = animationScrollPane.getWidth()/10 - 3;
        // Both values are in 10-pixel text columns. The coefficient is the visible width minus a
        // 3-column margin, and currentScroll is the first visible column, less one.
        currentScroll = animationScrollPane.getHorizontalScrollBar().getValue()/10 - 1;
        
        // Scroll ke langkah saat ini.
        if (st.getStepI(step) + st.getPattern().length() > 
                animationScrollCoefficient + currentScroll 
                || st.getStepI(step) < currentScroll) {
            // Scrolls when the pattern would end past the visible area or start before it.
            // Example: width 600 and scroll 200 give 57 and 19, so visible columns end at 76. With
            // stepI 75 and pattern length 5, 80 exceeds 76, so currentScroll becomes 70 and the
            // bar moves to 710 px, leaving the left edge five columns before stepI.
            currentScroll = st.getStepI(step) - 5;
            animationScrollPane.getHorizontalScrollBar().setValue((currentScroll + 1)*10);
        }
        
        descriptionTextPane.setText(st.getDescription(step));        
        variableTextPane.setText(st.getVariables(step));
        
        // memproses pseudocode
        String[] pcString = st.getPseudocode(step)[0];
        // Index 0 holds text segments and index 1 holds the style name for each segment, paired by
        // position.
        String[] pcStyle = st.getPseudocode(step)[1];
        Document doc = pseudocodeTextPane.getDocument();
        try {
            // The pane is cleared and rebuilt on each step rather than edited.
            doc.remove(0, doc.getLength());
        } catch (BadLocationException ble) {
            System.err.println("Couldn't remove initial text.");
        }
        try {
            for (int i = 0; i < pcString.length; i++) {
                // Each segment is appended with its named style, "regular" or "bold" as registered
                // in initPseudocodeTextPane.
                doc.insertString(doc.getLength(), pcString[i], pseudocodeTextPane.getStyle(pcStyle[i]));
            }
        } catch (BadLocationException ble) {
            System.err.println("Couldn't insert initial text.");
        } catch (java.lang.NullPointerException npe) {
            // Reported with the step number; the pane keeps whatever was inserted before the
            // exception.
            System.err.println("Pointer Null, Step = " + String.valueOf(step));
        }
    }
    
    private void initPseudocodeTextPane() {
        Style def = StyleContext.getDefaultStyleContext().
                getStyle(StyleContext.DEFAULT_STYLE);
        // regular has def as its parent, so the font family set on def on the next line still
        // resolves through regular.
        Style regular = pseudocodeTextPane.addStyle("regular", def);
        StyleConstants.setFontFamily(def, "SansSerif");
        // bold inherits from regular and adds a grey background with near-black text, to mark
        // highlighted pseudocode lines.
        Style s = pseudocodeTextPane.addStyle("bold", regular);
        StyleConstants.setBackground(s, new Color(200, 200, 200));
        StyleConstants.setForeground(s, new Color(10, 10, 10));
    }
    
    /**
     * Current step shown, always between 0 and totalStep - 1.
     */
    private int step = 0;
    private int animationScrollCoefficient;
    /**
     * Both scroll values are in text columns, not pixels; they are recomputed on every
     * processStep.
     */
    private int currentScroll;
    /**
     * Set when forward() or backward() starts the timer, and cleared by stop().
     */
    private boolean isAuto = false;
    /**
     * 1 means the timer moves forward; any other value, as set by backward(), moves it back.
     */
    private int moveType = 1;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane animationScrollPane;
    private JLabel autoLabel;
    private JButton backwardButton;
    private JPanel controlPanel;
    private JLabel delayLabel;
    private JSlider delaySlider;
    private JLabel delayValueLabel;
    private JPanel descriptionPanel;
    private JTextPane descriptionTextPane;
    private JButton forwardButton;
    private JTabbedPane mainTabbedPane;
    private JLabel manualLabel;
    private JLabel msLabel;
    private JButton nextButton;
    private JButton prevButton;
    private JScrollPane pseudocodeScrollPane;
    private JTextPane pseudocodeTextPane;
    private JButton restartButton;
    private JPanel searchPanel;
    private JButton stopButton;
    private JTextPane variableTextPane;
    // End of variables declaration//GEN-END:variables
    
}
