/*
 * Runs a desktop application: startup makes sure a tmp/ directory exists and then shows the main
 * view, and shutdown deletes the entries in tmp/ before the framework's own shutdown.
 */
package vaps;

import java.awt.Window;
import java.io.File;

import javax.swing.JComponent;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import vaps.ui.VAPSView;

public class VAPS extends SingleFrameApplication {

    @Override
    protected void startup() {
        File directory = new File("tmp/");
        if(!directory.isDirectory())
            directory.mkdir();
        show(new VAPSView(this));
    }

    @Override
    protected void configureWindow(Window root) {

    }
    public static VAPS getApplication() {
        // Returns the instance that launch in main created, so callers need the application to
        // have been started first.
        return Application.getInstance(VAPS.class);
    }

    public static void main(String[] args) {
        launch(VAPS.class, args);
    }
    public void show(javax.swing.JComponent component){
        super.show(component);
    }
    @Override
    protected void shutdown(){
        // Remove temporary files created during the session
        File[] files = new File("tmp/").listFiles();
        // listFiles gives null when tmp/ is missing or is not a directory, and then nothing is
        // deleted.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
        super.shutdown();
    }
}
