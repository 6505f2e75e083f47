package vaps.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter of the export dialog: folders, so the user can move between them, and HTML files.
 */
public class HTMLFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return f.isDirectory() || name.endsWith(".html") || name.endsWith(".htm");
    }

    @Override
    public String getDescription() {
        return "Dokumen HTML (*.html, *.htm)";
    }
}
