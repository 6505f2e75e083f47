/*
 * Paints one step of a recorded string search: the text on one row and the pattern on the row
 * below, shifted to start under text column stepI, with every character 10 pixels wide. setStep
 * stores the step, recomputes the column window and pattern position in initVar, then repaints.
 * paintComponent picks one drawing mode from the SearchTable's step kind and combines helper
 * painters for background, text, pattern, shift arrow and highlighted comparisons. setStep must be
 * called before painting gives meaningful positions, since they all come from initVar.
 */
package vaps.ui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import vaps.util.SearchTable;

public class AnimationPanel extends JPanel {


    String text;            // text to search
    String pattern;         // pattern to be searched
    int m,n;                // length of text & pattern respectively
    int stepI,stepJ,stepType;      // step information
    /**
     * Half-open range of text columns drawn, [minTextBound, maxTextBound), kept near stepI so long
     * texts are not painted in full.
     */
    int minTextBound, maxTextBound; // text bound
    int textX,textY;
    int patternX,patternY;
    
    int[] prevCharComp;
    /**
     * Scratch flags, one per pattern position, rebuilt on each paintComparedChars call.
     */
    boolean[] patternCompared;
    
    int step;               // Current step
    SearchTable st;        
    Rectangle2D kotak1;
       
    public AnimationPanel(SearchTable st) {
        initComponents();
        this.st = st;
        step = 0;
        text = st.getText();
        pattern = st.getPattern();
        m = text.length();
        n = pattern.length();
        patternCompared = new boolean[pattern.length()];

        // The width fits every text column at 10 px plus 300 px for the pattern and shift arrow to
        // extend past the text.
        setPreferredSize(new Dimension(m*10+300,100));
        // One rectangle is reused and resized by the painters instead of being allocated on each
        // paint.
        kotak1 = new Rectangle2D.Double(7, 26, m*10+6, 22);
        setBackground(Color.white);
        thisFont = new Font("Courier", Font.PLAIN,20);
        float dash1[] = { 2.0f };
        stroke1 = new BasicStroke(1.0f);
        stroke2 = new BasicStroke(2.0f);
        dashed = new BasicStroke(1.0f,
                BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER,
                2.0f, dash1, 0.0f);
    }
    
    public void setStep(int step) {
        this.step = step;
        // initVar must run before repaint, because painting reads the bounds and positions it
        // computes.
        initVar();
        repaint();
    }
    
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        paintTextRuler(g2);
        // The checks run in this order and the first match wins, so a step flagged in more than
        // one way is drawn by the earlier branch.
        if (st.isSearchStart(step)) {
            g2.setColor(light_grey);
            g2.drawString("Pencocokan string dimulai", 50, 50);    
        } else if (st.isSearchEnd(step)) {
            g2.setColor(light_grey);
            g2.drawString("Pencocokan string berakhir", 50, 50);   
        } else if (st.isPatternMatched(step)) {
            paintBackground(g2);
            paintText(g2);
            paintPatternMatched(g2);
        } else if (st.isNewAttempt(step)) {
            paintBackground(g2);
            paintText(g2);
            paintPattern(g2);
            paintShift(g2);
        } else if (st.isCharComp(step)) {
            paintBackground(g2);
            paintText(g2);
            paintPattern(g2);
            paintComparedChars(g2);
            paintComparingChar(g2,st.isCharCompMatched(step));
        } else {
            g2.setColor(light_grey);
            g2.drawString("Error: Unknown search step", 50, 50);
        }
    }
    
    private void initVar(){
        stepI = st.getStepI(step);
        stepJ = st.getStepJ(step);
        
        // Window of about 200 columns on each side of stepI, clamped to the text. For m = 1000:
        // stepI 500 gives 300 to 700, stepI 100 gives 0 to 300, and stepI 900 (above 790) gives
        // 700 to 1000.
        if (stepI < 210) minTextBound = 0;
        else minTextBound = stepI - 200;
        
        if (stepI > m - 210) maxTextBound = m;
        else maxTextBound = stepI + 200;
        
        textX = 10;
        textY = 40;
        // The pattern starts under text column stepI, since text column i is drawn at x = 10 +
        // i*10.
        patternX = 10+ stepI*10;
        patternY = 70;        
            
    }
    
    private void paintBackground(Graphics2D g2) {
        // Grey strip behind the whole text, then an outline around the pattern row starting 3 px
        // left of patternX.
        kotak1.setRect(8, 26, m*10+6, 22);
        g2.setStroke(stroke1);
        g2.setPaint(light_grey);
        g2.fill(kotak1);
        kotak1.setRect(patternX-3, 56, n*10+6, 22);
        g2.setPaint(light_grey);
        g2.draw(kotak1);
    }
    
    private void paintText(Graphics2D g2) {
        g2.setFont(thisFont);
        // Each column gets a white cell, then its letter; only columns inside the window are
        // drawn.
        for (int i = minTextBound; i < maxTextBound; i++) {
             kotak1.setRect(i*10+12, 28, 10, 18);
             g2.setStroke(stroke1);
             g2.setPaint(Color.white);
             g2.fill(kotak1);
             g2.setColor(Color.black);
             g2.drawString(text.substring(i, i+1), textX + i*10, textY);            
        }
    }
    
    private void paintTextRuler(Graphics2D g2) {
        g2.setColor(Color.GRAY);
        int i = 0;
        // i counts blocks of ten columns, so the loop starts at the block holding minTextBound.
        for (i = minTextBound/10; i < (maxTextBound/10)+1; i++) {
            // Offset 10 lines the ruler ticks up with the text columns, which also start at x =
            // 10.
            paintTextRulerPart(g2,i*10,10);
        }
    }
    
    private void paintPatternRuler(Graphics2D g2) {
        int i;        
        for (i = 0; i < n % 10; i++) {
            paintPatternRulerPart(g2,i/10,(i/10)*20+patternX);
        }
    }
    
    private void paintTextRulerPart(Graphics2D g2, int start, int xOffset) {
        // start is a column index. Example: start 20 draws short ticks for columns 20 to 30,
        // longer ticks at 20, 25 and 30, and the label "20" near x = 213.
        for (int i = start; i < start+11; i++) {
            g2.drawString("|", xOffset+i*10, 3);
        }
        g2.drawString("|", xOffset+start*10, 13);
        g2.drawString("|", xOffset+(start+5)*10, 7);
        g2.drawString("|", xOffset+(start+10)*10, 13);
        g2.drawString(String.valueOf(start), 
                xOffset+(start*10+3), 14);
    }
    
    public void paintPatternRulerPart(Graphics2D g2, int start, int xPos) {

    }
    
    private void paintPattern(Graphics2D g2) {
        g2.setColor(Color.black);
        // One letter per 10-px column, aligned with the text above from column stepI.
        for (int i = 0; i < n; i++) {
            g2.drawString(pattern.substring(i, i+1), 
                    patternX + i*10, patternY);
        }
    }
    
    private void paintShift(Graphics2D g2) {
        int diff = st.getPrevIDifference(step);
        if (diff > 0) {
            // The shift is drawn as a bar plus an arrowhead one column wide. Example: diff 3 gives
            // a 20 px bar from patternX-30 to patternX-10, then the triangle up to patternX,
            // spanning 3 columns in all.
            diff = (diff * 10) - 10;
            g2.setPaint(purple_grey);
            g2.fill(new Polygon(new int[]{patternX-10,patternX-10,patternX},new int[]{72,57,65},3));
            g2.fill(new Rectangle(patternX-10-diff,62,diff,6));
        }
    }
    
    
    private void paintComparedChars(Graphics2D g2) {
        // Entries are pattern positions already compared in this attempt. Each must be in 0..n-1;
        // duplicates just set the same flag again.
        prevCharComp = st.getPrevCharComp(step);
        for (int i = 0; i < n; i++) {
            patternCompared[i] = false;   
        }
        for (int i = 0; i < prevCharComp.length; i++) {
            patternCompared[prevCharComp[i]] = true;
        }
        for (int i = 0; i < n; i++) {
            if (patternCompared[i]) {
                
                g2.setStroke(stroke1);
                g2.setPaint(purple_grey);
                // (stepI+i)*10 + 10 equals patternX + i*10, so the highlighted text cell and
                // pattern cell stack in the same column.
                g2.fill(new Rectangle2D.Double((stepI+i)*10 + 10, 28, 10, 18));
                g2.fill(new Rectangle2D.Double((stepI+i)*10 + 10, 58, 10, 18));
                g2.setColor(Color.white);
                g2.drawString(pattern.substring(i, i+1), patternX + i*10, patternY);
                g2.drawString(text.substring((stepI+i),(stepI+i+1)), patternX + i*10, textY);
                
                
                
            }
        }
    }
    
    private void paintPatternMatched(Graphics2D g2) {
        g2.setColor(purple_grey);
        // Labels the full match below the pattern, then highlights every pattern column and the
        // text above it.
        g2.drawString("cocok", patternX, patternY+25);
        for (int i = 0; i < n; i++) {
            g2.setStroke(stroke1);
            g2.setPaint(purple_grey);
            g2.fill(new Rectangle2D.Double((stepI+i)*10 + 10, 28, 10, 18));
            g2.fill(new Rectangle2D.Double((stepI+i)*10 + 10, 58, 10, 18));
            g2.setColor(Color.white);
            g2.drawString(pattern.substring(i, i+1), patternX + i*10, patternY);
            g2.drawString(text.substring((stepI+i),(stepI+i+1)), patternX + i*10, textY);                
        }   
    }
    
    private void paintComparingChar(Graphics2D g2, boolean matched) {
        g2.setStroke(stroke2);
        g2.setPaint(purple_grey);
        // One thick outline 52 px tall covers both the text cell and the pattern cell at column
        // stepI+stepJ.
        g2.draw(new Rectangle2D.Double((stepI+stepJ)*10 + 10, 26, 10, 52));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        setLayout(new BorderLayout());

    }//GEN-END:initComponents
    
    private static Color light_grey = new Color(205,208,202);
    private static Color purple_grey = new Color(153,153,255);
    
    Font thisFont;
    BasicStroke dashed;
    BasicStroke stroke2;
    BasicStroke stroke1;
    
}
