/*
 * Builds a modal, fixed-size dialog whose labels are filled from the Application.title,
 * description, version, vendor and homepage keys of the running application's resource map. The
 * constructor first calls initComponents, which creates every component, lays them out and packs
 * the dialog. It then makes the close button the default, so Enter closes the box. The close
 * button's action is looked up by the name closeAboutBox in the action map built for this
 * instance, so renaming that @Action method leaves the button without its action.
 */
package vaps.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.Action;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.ResourceMap;

import vaps.VAPS;

/**
 * Shows the application's title, version, vendor, homepage and description, read from the
 * Application.* resources of the application's resource map.
 */
public class AboutBox extends JDialog {

    public AboutBox(java.awt.Frame parent) {
        super(parent);
        initComponents();
        // This must follow initComponents, since closeButton is null until that method creates it;
        // the default button then fires the close action on Enter.
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * The framework finds this by its method name, which initComponents looks up as
     * "closeAboutBox"; dispose also ends the wait of a caller blocked in setVisible on this modal
     * dialog.
     */
    @Action
    public void closeAboutBox() {
        dispose();
    }

    private void initComponents() {
        // All text comes through the object returned by VAPS.getApplication(), so the box can be
        // built only while that application is running.
        ApplicationContext context = VAPS.getApplication().getContext();
        ResourceMap resourceMap = context.getResourceMap();
        titleLabel = new JLabel(resourceMap.getString("Application.title"));
        descriptionLabel = new JLabel(resourceMap.getString("Application.description"));
        // The grid has three rows of label pairs, with 10 pixels between the columns and 2 between
        // the rows; the six adds below fill it row by row, caption then value.
        infoPanel = new JPanel(new GridLayout(3, 2, 10, 2));
        closeButton = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);
        setTitle("Tentang " + titleLabel.getText());

        // The title is enlarged 4 points over its current font, e.g. 12 becomes 16.
        titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getSize() + 4f));
        infoPanel.add(new JLabel("Versi:"));
        infoPanel.add(new JLabel(resourceMap.getString("Application.version")));
        infoPanel.add(new JLabel("Vendor:"));
        infoPanel.add(new JLabel(resourceMap.getString("Application.vendor")));
        infoPanel.add(new JLabel("Homepage:"));
        infoPanel.add(new JLabel(resourceMap.getString("Application.homepage")));

        // Setting the action also sets the button's text from the action, so the text assignment
        // must come after it to show Tutup.
        closeButton.setAction(context.getActionMap(AboutBox.class, this).get("closeAboutBox")); // NOI18N
        closeButton.setText("Tutup");

        JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        contentPanel.add(titleLabel, BorderLayout.NORTH);
        contentPanel.add(descriptionLabel, BorderLayout.CENTER);
        JPanel southPanel = new JPanel(new BorderLayout(0, 10));
        southPanel.add(infoPanel, BorderLayout.CENTER);
        southPanel.add(closeButton, BorderLayout.SOUTH);
        contentPanel.add(southPanel, BorderLayout.SOUTH);
        getContentPane().add(contentPanel);
        // pack sizes the dialog to the layout's preferred size, which is the size it keeps, since
        // it is not resizable.
        pack();
    }

    private JButton closeButton;
    private JLabel descriptionLabel;
    private JPanel infoPanel;
    private JLabel titleLabel;
}
