package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.util.OkCancelPanel;
import com.zalberio.em.client.filechooser.WebFileChooser;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.MapPreferencesRequest;
import com.zalberio.em.io.MapPreferencesResponse;
import com.zalberio.em.util.Preferences;
import com.zalberio.util.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A dialog that allows the user to manage "Preferences".  The fields include
 * whether or not maps are rendered locally or remotely, the "default"
 * directory for MDF/GST files, and the MIME type to use. 
 */

public class PreferencesDialog extends JDialog implements ActionListener
{

    private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");

    private static final String NEWLINE = "\n";
    private String browseName = "...";
    private String mimeName = "MIME Type for Remote Rendering:";
    private String remoteLabel = "Render Maps Remotely";
    private String localLabel = "Render Maps Locally";
    static final String TITLE = strings.getString("panel.mapdefs.preferences.title");
    static final String gifMime = "image/gif";
    static final String jpegMime  = "image/jpeg";
    static final String pngMime   = "image/png";

    Preferences preferences = null;
    boolean humanReadable = false;

    JPanel panel = new JPanel(new GridBagLayout());
    JLabel directoryLabel = new JLabel(strings.getString("panel.mapdefs.preferences.label.default_maps_directory"));
    JTextField directoryField = new JTextField(20);
    JLabel mimeLabel = new JLabel(strings.getString("panel.mapdefs.preferences.label.mime_type"));
    JComboBox mimeCombo = new JComboBox();
    JRadioButton localButton = new JRadioButton(strings.getString("panel.mapdefs.preferences.label.render_locally"));
    JRadioButton remoteButton = new JRadioButton(strings.getString("panel.mapdefs.preferences.label.render_remotely"));

    ButtonGroup renderGroup = new ButtonGroup();
    JButton browseButton = new JButton("...");
    OkCancelPanel buttonBar = new OkCancelPanel();

    WebFileChooser directoryChooser;
    Frame owner;
    boolean confirmed = false;

    /**
     * Constructs a PreferencesDialog dialog.
     * @param owner the parent Frame of the dialog.
     * @param response the server response holding the initial preferences.
     */

    public PreferencesDialog(final Frame owner, MapPreferencesResponse response) {
        // Modal, so setVisible(true) in showPreferences blocks until the OK/Cancel listener hides
        // the dialog; only then is confirmed read.
        super(owner, TITLE, true);

        this.owner = owner;
        preferences = response.getPreferencesElement();
        
        //keep the human readable flag so the dialog can save/use it
        humanReadable = Boolean.valueOf(preferences.isHumanReadable()).booleanValue();

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(5, 5));

        //add the GUI controls to the dialog
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        Insets rowStartInsets = new Insets(10, 10, 10, 0);
        Insets rowInsets = new Insets(10, 0, 10, 0);
        Insets rowEndInsets = new Insets(10, 0, 10, 10);
        Dimension fieldSize = new Dimension(0, 24);
        Dimension browseSize = new Dimension(24, 24);

        // Each row is label, 10-pixel strut, control; the control ending a row uses REMAINDER so
        // the next label starts a new grid row.
        c.insets = rowStartInsets;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.EAST;
        panel.add(directoryLabel, c);
        panel.add(Box.createHorizontalStrut(10));
        c.insets = rowInsets;
        directoryField.setPreferredSize(fieldSize);
        // Not editable, so the directory can only change through the Browse chooser, which always
        // yields a real path or leaves the text as it was.
        directoryField.setEditable(false);
        panel.add(directoryField, c);

        c.insets = rowEndInsets;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        browseButton.setActionCommand("browse");
        browseButton.addActionListener(this);
        browseButton.setPreferredSize(browseSize);
        browseButton.setName(browseName);
        panel.add(browseButton, c);

        contentPane.add(panel, BorderLayout.CENTER);


        c.insets = rowStartInsets;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.EAST;
        panel.add(mimeLabel, c);
        panel.add(Box.createHorizontalStrut(10));
        c.insets = rowInsets;
        // Item order sets the combo's order only; writeFields selects by string, so a server MIME
        // value not in this list leaves the selection unchanged.
        mimeCombo.addItem(gifMime);
        mimeCombo.addItem(jpegMime);
        mimeCombo.addItem(pngMime);
        mimeCombo.setActionCommand("mime");
        mimeCombo.setName(mimeName);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        panel.add(mimeCombo, c);


        c.insets = rowStartInsets;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.EAST;
        // Both radio buttons share one row; the ButtonGroup below makes them exclusive, and
        // writeFields always selects exactly one.
        panel.add(remoteButton, c);
        panel.add(Box.createHorizontalStrut(10));
        c.anchor = GridBagConstraints.WEST;
        panel.add(localButton, c);
        renderGroup.add(localButton);
        renderGroup.add(remoteButton);
        localButton.setName(localLabel);
        remoteButton.setName(remoteLabel);

        //create the dialog used to select a directory
        //put the file selector into directory-only selection mode
        directoryChooser = new WebFileChooser();
        directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        directoryChooser.setDialogTitle(strings.getString("panel.mapdefs.preferences.directory.title"));

        //add button bar to confirm/cancel saving the pick

        contentPane.add(buttonBar, BorderLayout.SOUTH);

        //listen to the button bar to find out if the use selected OK or Cancel
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Compares by reference, so it works only if OkCancelPanel fires the interned
                // literal "ok"; an equal but distinct string counts as Cancel.
                if( e.getActionCommand() == "ok" )
                {
                	 //save the values the user entered into the appropriate local variables
                    readFields();

                    try{
                    	EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher();
                    	//save the values to the server
                        dispatcher.sendRequest( new MapPreferencesRequest( preferences )); 
                        // Set once the server has the values, so a failed save reports false.
                        confirmed = true;
                    }catch( Exception ie )
                    {
                    	ie.printStackTrace();
                    	JOptionPane.showMessageDialog( PreferencesDialog.this, ie.getMessage(), strings.getString("wizard.appbuilder.error.title"), JOptionPane.ERROR_MESSAGE );
                    }
                   
                }
               //if cancelled or applied we want to hide the dialog
                setVisible(false);
            }
        };

        try {
            buttonBar.addActionListener(l);
        } catch (TooManyListenersException tmle) {
            tmle.printStackTrace();
        }

        pack();
    }

    /**
     * Shows the dialog
     * @return true if the user clicked OK, otherwise false.
     */

    public boolean showPreferences() {
        WindowUtils.centerComponentOnOwner(owner, this);
        // Reset on every showing so a Cancel after an earlier OK returns false.
        confirmed = false;

        //refresh the Preferences object from the server query since it could have changed since we 
        //last checked
        try{
	        EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher();
	        // A failed request keeps the previous preferences, so the fields show the last known
	        // values rather than being blank.
	        MapPreferencesResponse response = (MapPreferencesResponse)dispatcher.sendRequest( new MapPreferencesRequest());
	        if( response != null )
	        	preferences = response.getPreferencesElement();
	         //if the server response has not set the Preferences object then create a default one
	        if( preferences == null )
	          preferences = new Preferences("", "true", PreferencesDialog.gifMime, humanReadable ? "true" : "false" );
        }
        catch( Exception exception )
        {
        	exception.printStackTrace();
        }

        // Must run before setVisible, because setVisible blocks for a modal dialog.
        writeFields();
        setVisible(true);
        return confirmed;
    }

    /**
     * Handles the Browse button.
     */

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("browse")) {

            //set the start in the file chooser to the current setting for the directory
            String startDir = directoryField.getText();
            // A blank field leaves the chooser at its previous or default directory instead of a
            // File for "".
            if( startDir.trim().length() > 0 )
            {
                File f = new File(startDir);
                directoryChooser.setCurrentDirectory( f );
            }
            //show the file selector dialog
            int result = directoryChooser.showOpenDialog(this);
           //get the user selection
            File selectedFile = directoryChooser.getSelectedFile();
            //check if a file was indeed selected
            if (selectedFile != null && result == JFileChooser.APPROVE_OPTION) {

                //set the new setting in the text field
                String path = selectedFile.getPath();
                directoryField.setText(path);

            }
        }

    }
    /**
     * Sets the values in the Preferences object from the dialog fields.
     */

    private void readFields() {

        String dir = directoryField.getText();
        String mime = (String)mimeCombo.getSelectedItem();
        String remoteFlag = null;
        if( remoteButton.isSelected() )
            remoteFlag = "true";
        else
            remoteFlag = "false";
        //create a new Preferences object from the field values
       String hSetting = humanReadable ? "true" : "false";
        // Replaces the object instead of mutating it, so getters reflect the dialog only after OK;
        // Cancel keeps the fetched values.
        preferences = new Preferences(dir, remoteFlag, mime, hSetting);

    }

    /**
     * Sets the dialogs fields from the Preferences object.
     */

    private void writeFields() {
          directoryField.setText(getDirectory());
          if( isRemote() ) remoteButton.setSelected(true);
          else localButton.setSelected(true);
          mimeCombo.setSelectedItem(getMime());

    }


    /**
     * Returns the MIME type of the image being rendered remotely.
     * @return the MIME type of the image being rendered remotely.
     */

    public String getMime() {
        return preferences.getMime();
    }

    /**
     * Returns the name of the default directory for MapCatalog (MDF) files.
     */

    public String getDirectory() {
        return preferences.getDirectory();
    }

    /**
     * Returns true if the preferences indicate that maps should be rendered remotly.
     */

    public boolean isRemote() {
        String remote = preferences.isRemote(); 
        // A missing remote flag means remote rendering, matching the "true" default used when no
        // preferences exist.
        if( remote == null )
            remote = "true";

        return remote .equals("true");
    }

    /**
     * Returns the "human readable" flag taken from the preferences the dialog was created with.
     */
   public boolean isHumanReadable()
   {
	   return humanReadable;
   }

}
