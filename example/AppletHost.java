import javax.swing.JFrame;

import vaps.VAPSApplet;

/**
 * Example host for vaps.VAPSApplet. An applet host calls init() and then start() from its own
 * thread, not the event thread, and shows the applet; this class does that part and no more.
 */
public class AppletHost {

    public static void main(String[] args) {
        VAPSApplet applet = new VAPSApplet();
        applet.init();
        applet.start();
        JFrame frame = new JFrame("VAPS Applet");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(1280, 800);
        frame.setVisible(true);
    }
}
