/*
 * Builds and validates the deployment-settings step of an application wizard: a Swing form for the
 * WAR name, JSP name, default map file, deploy directory, forwarding alias and session timeout.
 * The constructor first queries the server through the shared EMRequestDispatcher, and calls
 * parseMapXtremeUrl before any layout because that decides whether the alias row exists. Edits of
 * the WAR and JSP fields, radio clicks, checkbox toggles and directory picks all call
 * updateFields, which derives enabled states, the shown directory and the preview URL.
 * validatePage checks entries in a fixed order, confirms clashes with existing apps, then copies
 * everything into the wizard's DeployConfig.
 */
package com.zalberio.em.client.appbuilder;

import com.zalberio.em.EMServiceType;
import com.zalberio.em.client.filechooser.WebFileChooser;
import com.zalberio.em.io.ContainerInfoRequest;
import com.zalberio.em.io.ContainerInfoResponse;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.ExistingAppsRequest;
import com.zalberio.em.io.ExistingAppsResponse;
import com.zalberio.em.io.FetchServiceRequest;
import com.zalberio.em.io.FetchServiceResponse;
import com.zalberio.em.io.MapPreferencesRequest;
import com.zalberio.em.io.MapPreferencesResponse;
import com.zalberio.em.io.ServerInfoRequest;
import com.zalberio.em.io.ServerInfoResponse;
import com.zalberio.em.util.ExtensionFileFilter;
import com.zalberio.em.util.NamedContext;
import com.zalberio.util.AppletUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class manages step 3 of the map application wizard. String resources come
 * from com.zalberio.em.EMStrings.<br>
 * <br>
 * This step collects the deployment settings: the name of the .war to be created, the name of the main .jsp
 * html to be created, the default map, and location where the generated JSPs and the .war file are in.
 * The form validates entries and integrity of the values.
 */
public class DeploySettingsPage extends AppBuilderPage
{
    /**
     * Localized strings; every label, title and message below is looked up once when the class
     * loads, so a missing key fails class initialization rather than a single dialog.
     */
    private final static ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
    /**
     * Extensions are kept without the dot; isValidMapFile and the map browse handler prepend "."
     * before comparing.
     */
    protected static final String mapFileExtension = "mdf";
    protected static final String gstFileExtension = "gst";
    /**
     * Restricts the map chooser's listing to the two map extensions, with a localized description.
     */
    private final static ExtensionFileFilter mapFileFilter = new ExtensionFileFilter(new String[] {mapFileExtension, gstFileExtension}, strings.getString("panel.mapdefs.chooser.maps_files"));

    /**
     * Text for the confirm dialog shown when validatePage finds an existing entry named after the
     * WAR plus ".war"; the newline puts the second sentence on its own line.
     */
    private final static String warExistsMessage = strings.getString("wizard.appbuilder.step3.msg.war_already_exists")
        + "\n"
        + strings.getString("wizard.appbuilder.step2.template_exists.msg_2");                               
    /**
     * Shown when an existing entry matches the bare WAR name; the blank line separates the warning
     * from the proceed question.
     */
    private final static String directoryExistsMessage = strings.getString("wizard.appbuilder.step3.msg.directory_exists")
        + "\n\n"
        + strings.getString("wizard.appbuilder.step3.msg.want_to_proceed");
    /**
     * Warning titles and messages used by validatePage; each failing check pairs one message with
     * one title.
     */
    private final static String settingRequiredLabel = strings.getString("wizard.appbuilder.step1.label.setting_required");
    private final static String reservedNameTitle = strings.getString("wizard.appbuilder.step3.title.reserved_name");
    private final static String noWarMessage = strings.getString("wizard.appbuilder.step3.msg.no_war");
    private final static String noJspMessage = strings.getString("wizard.appbuilder.step3.msg.no_jsp");
    private final static String noMapMessage = strings.getString("wizard.appbuilder.step3.msg.no_map");
    private final static String badTimeoutMessage = strings.getString("wizard.appbuilder.step3.msg.bad_timeout");
    private final static String badAliasMessage = strings.getString("wizard.appbuilder.step3.msg.bad_alias");

    /**
     * Built in the constructor; also the parent of both file chooser dialogs.
     */
    private JPanel formPanel = null; // overall main panel

    // .war setting
    private JTextField warNameField = new JTextField(30);
    /**
     * Holds the JSP base name without ".jsp"; updateFields appends the extension for the preview
     * URL.
     */
    private JTextField jspNameField = new JTextField(30);
    /**
     * Holds a full path; loadDefaults fills it with the server's map preferences directory, which
     * isValidMapFile rejects until a .mdf or .gst file is chosen.
     */
    private JTextField mapFileField = new JTextField(30);
    /**
     * Read-only; shows webAppsDirectory in standard mode and the custom directory in custom mode,
     * and its text is what validatePage sends to the server and stores.
     */
    private JTextArea directoryArea = new JTextArea();
    /**
     * Read-only preview of the final application URL, rebuilt by updateFields and stored as-is by
     * validatePage.
     */
    private JTextField urlField = new JTextField();
    /**
     * Session timeout as text; validatePage accepts only whole numbers of at least 1.
     */
    private JTextField timeoutField = new JTextField(30);
    /**
     * Enabled only in custom deploy mode; the standard button's listener uses that state to tell
     * which mode was active before the click.
     */
    private JButton browseDirectoryButton = new JButton("...");
    private JButton browseMapButton = new JButton("...");

    /**
     * Attached to the WAR and JSP name documents so each insert or removal immediately rebuilds
     * the preview URL through updateFields.
     */
    private DocumentListener documentListener = new DocumentListener()
    {
        public void changedUpdate(DocumentEvent e)
        {
            updateFields();
        }

        public void insertUpdate(DocumentEvent e)
        {
            updateFields();
        }

        public void removeUpdate(DocumentEvent e)
        {
            updateFields();
        }
    };

    // filter out undesirable characters from the WAR filename
    private KeyAdapter keyFilter = new KeyAdapter()
    {
        // Calling consume() stops the character from reaching the field, so the listed characters
        // cannot be typed; every other key passes. The adapter is registered on both the WAR and
        // the JSP name fields.
        public void keyTyped(KeyEvent e)
        {
            switch (e.getKeyChar())
            {
            case ' ':
            case '<':
            case '>':
            case '@':
            case '^':
            case '.':
            case '*':
            case '|':
            case '\\':
            case '!':
            case '/':
            case ':':
            case '?':
            case ';':
            case '&':
            case '#':
            case '$':
            case '%':
            case '(':
            case ')':
                e.consume();
                break;
            default:
                break;
            }
        }
    };

    // these two radio buttons let the deploy user choose between the default EMS WEB-APPS folder
    // or pick one of their own.
    private JRadioButton standardDeployButton = new JRadioButton(strings.getString("wizard.appbuilder.step3.button.deploy_standard"));
    private JRadioButton customDeployButton = new JRadioButton(strings.getString("wizard.appbuilder.step3.button.deploy_custom"));
    /**
     * Makes the two deploy radio buttons mutually exclusive; updateFields only asks whether the
     * custom one is selected.
     */
    private ButtonGroup deployGroup = new ButtonGroup();

    // a checkbox that allows forwarding to be turned on or off
    private JCheckBox forwardingCheckBox = null;
    /**
     * Prefilled default, overwritten by parseMapXtremeUrl with the last path segment of the
     * service URL; isAliasInUse probes the server with whatever this field holds.
     */
    private JTextField aliasField = new JTextField("mapxtremealias");
    /**
     * Set false only when parseMapXtremeUrl found the alias already answering; the layout code
     * reads it once to decide on the alias row, and updateFields reads it to skip the alias field.
     */
    private boolean aliasEnabled = true;
    private String contextName = "mxtcontext"; // reasonable guess, replaced by string in parseMapXtremeUrl()

    private WebFileChooser directoryChooser;
    private WebFileChooser mapChooser;

    // get the EM service url so we know the location of the MapXtreme service
    // that will be used to create map images
    private EMRequestDispatcher requestDispatcher = EMRequestDispatcher.getDispatcher();
    /**
     * Starts empty, but the constructor stores whatever the service returns, including null,
     * before parsing; it is passed unchanged to DeployConfig.
     */
    private String mapXtremeUrl = "";
    /**
     * These stay null when the matching request fails, and null is passed on to DeployConfig as
     * is.
     */
    private String mapMarkerUrl = null;
    private String routingUrl = null;
    private String serverEncoding = null;

    /**
     * The user's forwarding choice, kept apart from the checkbox because custom mode forces the
     * box off; switching back to standard restores the box from this field.
     */
    private boolean forwardingEnabled = false;

    /**
     * Directory for custom mode; starts equal to webAppsDirectory after loadDefaults and changes
     * only through the browse button or the standard button's listener.
     */
    private String directory = "";
    /**
     * Server's web applications directory used in standard mode; stays empty if the container info
     * request fails.
     */
    private String webAppsDirectory = "";
    private String emsContextPath = "";
    /**
     * Placeholder host part for the preview URL until parseMapXtremeUrl replaces it with the
     * scheme, host and port of the service URL.
     */
    private String baseUrl = "http://hostname:port";

    public DeploySettingsPage()
    {
        // Passes this page's name and localized title to AppBuilderPage.
        super("step3", strings.getString("wizard.appbuilder.step3.title"), 5, null, "step2");

        // Get the MapXtreme service running on the server
        try {
            // If this request fails or its URL is null, the stack trace is printed,
            // parseMapXtremeUrl is skipped, and baseUrl and contextName keep their defaults.
            FetchServiceResponse response = (FetchServiceResponse)
                requestDispatcher.sendRequest(new FetchServiceRequest(EMServiceType.MAPXTREME));

            mapXtremeUrl = response.getService().getURL();
            if (mapXtremeUrl == null) throw new RuntimeException("The MapXtreme Java service is not available on the server.");
            parseMapXtremeUrl();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Get the MapMarker service running on the server, if there is one
        try
        {
            // Each optional service is fetched in its own try block so one failure does not skip
            // the others.
            FetchServiceResponse response = (FetchServiceResponse)
            	requestDispatcher.sendRequest(new FetchServiceRequest(EMServiceType.MAPMARKER));

            mapMarkerUrl = response.getService().getURL();
        } catch (Exception ex)
        {
        	ex.printStackTrace();
        }

        // Get the Routing service running on the server, if there is one
        try
        {
            FetchServiceResponse response = (FetchServiceResponse)
            	requestDispatcher.sendRequest(new FetchServiceRequest(EMServiceType.ROUTING));

            routingUrl = response.getService().getURL();
        } catch (Exception ex)
        {
        	ex.printStackTrace();
        }

        // Get the server's native encoding, if possible
        try
        {
            // Preferred encoding reported by the server, later stored in DeployConfig; null if the
            // request fails.
            ServerInfoResponse response = (ServerInfoResponse)
            	requestDispatcher.sendRequest(new ServerInfoRequest());

            serverEncoding = response.getPreferredEncoding();
        } catch (Exception ex)
        {
        	ex.printStackTrace();
        }

        // Stacks formPanel vertically within the page.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // main description directions
        JLabel warNameLabel = new JLabel(strings.getString("wizard.appbuilder.step3.label.name_of_war"));
        JLabel warExtensionLabel = new JLabel(".war");  // not translated
        JLabel jspNameLabel = new JLabel(strings.getString("wizard.appbuilder.step3.label.name_of_jsp"));
        JLabel mapNameLabel = new JLabel(strings.getString("wizard.appbuilder.step3.label.name_of_map"));
        JLabel jspExtensionLabel = new JLabel(".jsp");  // not translated
        JLabel locationLabel = new JLabel(strings.getString("wizard.appbuilder.step3.label.deployment_location"));
        JLabel urlLabel = new JLabel(strings.getString("wizard.appbuilder.step3.label.url_of_final_app"));
        JLabel timeoutLabel = new JLabel(strings.getString("wizard.appbuilder.step3.session_timeout"));
        JLabel aliasLabel = new JLabel(strings.getString("wizard.appbuilder.step3.label.mapxtreme_alias"));

        // Toggling records the choice in forwardingEnabled before updateFields, which reads that
        // field rather than the box when enabling the alias field.
        forwardingCheckBox = new JCheckBox(strings.getString("wizard.appbuilder.step3.checkbox.use_forwarding"), false);
        forwardingCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                forwardingEnabled = forwardingCheckBox.isSelected();
                updateFields();
            }
        });

        standardDeployButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Going back from custom mode (the only one with browsing enabled) remembers
                // whatever the area shows, so a directory picked in custom mode is restored if the
                // user switches back to custom.
                if (browseDirectoryButton.isEnabled())
                    directory = directoryArea.getText();
                // Refreshes with standard mode now selected, so the area switches back to
                // webAppsDirectory.
                updateFields();
            }
        });

        // Switching to custom mode shows the remembered directory and forces forwarding off
        // through updateFields.
        customDeployButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateFields();
            }
        });

        // add the two radio buttons to a group so only one can be selected
        deployGroup.add(standardDeployButton);
        deployGroup.add(customDeployButton);
        // Neither field is typed into: the directory comes from the chooser or the server, and the
        // URL is derived.
        directoryArea.setEditable(false);
        urlField.setEditable(false);
        warNameField.addKeyListener(keyFilter);
        jspNameField.addKeyListener(keyFilter);
        warNameField.getDocument().addDocumentListener(documentListener);
        jspNameField.getDocument().addDocumentListener(documentListener);

        // file chooser just to pick an existing directory
        directoryChooser = new WebFileChooser();
        directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        directoryChooser.setDialogTitle(strings.getString("wizard.appbuilder.step3.title.choose_directory"));
        // Opens the chooser at the shown directory when there is one; only an approved, non-null
        // selection changes directory, and updateFields then copies it into the area.
        browseDirectoryButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String dir = directoryArea.getText();
                if (dir.trim().length() > 0)
                {
                    directoryChooser.setCurrentDirectory(new File(dir));
                }
                int returnVal = directoryChooser.showOpenDialog(formPanel);

                File file = directoryChooser.getSelectedFile();
                if (file != null && returnVal == JFileChooser.APPROVE_OPTION)
                {
                    directory = file.getPath();
                    updateFields();
                }
            }
        });

        // file chooser just to pick an existing map file
        mapChooser = new WebFileChooser();
        // Files only, listed through the map extension filter.
        mapChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        mapChooser.setDialogTitle(strings.getString("wizard.appbuilder.step3.title.choose_map"));
        mapChooser.setFileFilter(mapFileFilter);
        // If the field already holds a map file path, the chooser opens in that file's folder; any
        // other non-empty text, such as the preferences directory from loadDefaults, is used as
        // the starting folder directly. An approved pick replaces the field text with the full
        // path.
        browseMapButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String mapFileName = mapFileField.getText();
                if (mapFileName.trim().length() > 0)
                {
                    File mapFile = new File(mapFileName);
                    if (mapFileName.endsWith("." + mapFileExtension) || mapFileName.endsWith("." + gstFileExtension))
                    {
                        mapFile = mapFile.getParentFile();
                    }
                    mapChooser.setCurrentDirectory(mapFile);
                }
                int returnVal = mapChooser.showOpenDialog(formPanel);

                File file = mapChooser.getSelectedFile();
                if (file != null && returnVal == JFileChooser.APPROVE_OPTION)
                {
                    mapFileField.setText(file.getPath());
                }
            }
        });

        // use a grid bag layout for this panel overall
        formPanel = new JPanel(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        // Ordinary rows get 10 pixels below; the URL label row gets 30 pixels above to set it
        // apart.
        Insets defaultInsets = new Insets(1,1,10,1);
        Insets urlInsets = new Insets(30,1,1,1);
        // Square 24-pixel size shared by both browse buttons.
        Dimension dim = new Dimension(24, 24);
        browseDirectoryButton.setPreferredSize(dim);
        // Starts disabled to match the standard mode that loadDefaults selects.
        browseDirectoryButton.setEnabled(false);
        browseMapButton.setPreferredSize(dim);

        // The grid has three columns: right-aligned labels in column 0, inputs in column 1, and
        // extension labels or browse buttons in column 2; each row advances gridy.
        con.gridwidth = 1;
        con.gridheight = 1;
        con.gridy = 0;
        con.gridx = 0;
        con.insets = defaultInsets;
        con.anchor = GridBagConstraints.EAST;
        formPanel.add(warNameLabel, con);
        con.gridx = 1;
        con.anchor = GridBagConstraints.CENTER;
        formPanel.add(warNameField, con);
        con.gridx = 2;
        con.anchor = GridBagConstraints.WEST;
        formPanel.add(warExtensionLabel, con);

        con.gridy ++;
        con.gridx = 0;
        con.insets = defaultInsets;
        con.anchor = GridBagConstraints.EAST;
        formPanel.add(jspNameLabel, con);
        con.gridx = 1;
        con.anchor = GridBagConstraints.CENTER;
        formPanel.add(jspNameField, con);
        con.gridx = 2;
        con.anchor = GridBagConstraints.WEST;
        formPanel.add(jspExtensionLabel, con);

        con.gridy ++;
        con.gridx = 0;
        con.insets = defaultInsets;
        con.anchor = GridBagConstraints.EAST;
        formPanel.add(mapNameLabel, con);
        con.gridx = 1;
        con.anchor = GridBagConstraints.CENTER;
        formPanel.add(mapFileField, con);
        con.gridx = 2;
        con.anchor = GridBagConstraints.WEST;
        formPanel.add(browseMapButton, con);

        // The location label shares its row with the standard radio button, and the custom button
        // sits on the next row across columns 1 and 2.
        con.gridy++;
        con.gridx = 0;
        con.gridwidth = 1;
        con.insets = new Insets(0, 1, 0, 1);
        con.anchor = GridBagConstraints.EAST;
        formPanel.add(locationLabel, con);
        con.gridx = 1;
        con.gridwidth = 2;
        con.anchor = GridBagConstraints.WEST;
        formPanel.add(standardDeployButton, con);
        con.gridy++;
        formPanel.add(customDeployButton, con);

        // The directory area stretches horizontally; fill is reset to NONE for the button so it
        // keeps its preferred size.
        con.gridy++;
        con.gridx = 1;
        con.gridwidth = 1;
        con.insets = defaultInsets;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.anchor = GridBagConstraints.CENTER;
        formPanel.add(directoryArea, con);
        con.gridx = 2;
        con.fill = GridBagConstraints.NONE;
        con.anchor = GridBagConstraints.WEST;
        formPanel.add(browseDirectoryButton, con);

        // A 20-pixel strut in column 0 adds vertical space beside the forwarding checkbox row.
        con.gridy++;
        con.gridx = 0;
        formPanel.add(Box.createVerticalStrut(20), con);

        con.gridx = 1;
        con.gridwidth = 2;
        formPanel.add(forwardingCheckBox, con);
        con.gridy++;

        // the alias row is left out when parseMapXtremeUrl() found the service's own alias already answering
        if (aliasEnabled)
        {
        	con.gridx = 0;
            con.gridwidth = 1;
            con.fill = GridBagConstraints.NONE;
            con.anchor = GridBagConstraints.EAST;
            formPanel.add(aliasLabel, con);
            con.gridx = 1;
            con.anchor = GridBagConstraints.WEST;
            con.fill = GridBagConstraints.HORIZONTAL;
            formPanel.add(aliasField, con);
            con.gridy++;
        }

        // The timeout row lands right after the alias row, or after the checkbox row when the
        // alias row is skipped, because gridy only advanced when the alias row was added.
        con.gridx = 0;
        con.gridwidth = 1;
        con.fill = GridBagConstraints.NONE;
        con.anchor = GridBagConstraints.EAST;
        formPanel.add(timeoutLabel, con);
        con.gridx = 1;
        con.anchor = GridBagConstraints.WEST;
        formPanel.add(timeoutField, con);

        // The URL label and field span columns 0 and 1 and fill horizontally.
        con.gridy ++;
        con.gridx = 0;
        con.gridwidth = 2;
        con.insets = urlInsets;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.anchor = GridBagConstraints.EAST;
        formPanel.add(urlLabel, con);
        con.gridy ++;
        con.insets = defaultInsets;
        formPanel.add(urlField, con);

        con.gridy++;      
        add(formPanel);

        // establish some reasonable values for the user
        loadDefaults();
        updateFields();
    }

    /**
     * Set up known working parameters at the beginning
     */
    private void loadDefaults()
    {
        // establish some reasonable values for the user
        timeoutField.setText("15");
        jspNameField.setText("map");
        urlField.setFont(new Font("Courier", Font.PLAIN, 12));
        // Inside an applet the URL preview is shown disabled.
        if (AppletUtils.isInsideApplet())
        {
            urlField.setEnabled(false);
        }
        // Standard mode with forwarding off is the starting state; updateFields mirrors it into
        // the other controls.
        standardDeployButton.setSelected(true);
        forwardingEnabled = false;
        forwardingCheckBox.setSelected(forwardingEnabled);

        try
        {
            // get the server's web applications directory so we know where to create the
            // new directory and .war files
            ContainerInfoResponse response = (ContainerInfoResponse)
                requestDispatcher.sendRequest(new ContainerInfoRequest());
            // webAppsDirectory is both the standard location and the first custom directory;
            // emsContextPath is only passed on to DeployConfig.
            webAppsDirectory = response.getWebAppsDirectory();
            emsContextPath = response.getContextPath();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            MapPreferencesResponse response = (MapPreferencesResponse)
                requestDispatcher.sendRequest(new MapPreferencesRequest());

            // The preferences directory seeds the map field, giving the map chooser a starting
            // folder.
            mapFileField.setText(response.getDirectory());                
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Both copies start equal, so the first switch to custom mode shows the web apps
        // directory.
        directory = webAppsDirectory;
        directoryArea.setText(webAppsDirectory);
    }

    /**
     * Various settings combine to determine the enabled state of the
     * various buttons, tabs and fields in this panel.
     */
    private void updateFields()
    {
        // Custom mode: browsing is enabled, forwarding is forced off and disabled without changing
        // forwardingEnabled, and since no URL can be predicted a localized placeholder is shown.
        if (customDeployButton.isSelected())
        {
            browseDirectoryButton.setEnabled(true);
            directoryArea.setText(directory);
            forwardingCheckBox.setSelected(false);
            forwardingCheckBox.setEnabled(false);
            // aliasField is only touched when its row was built.
            if (aliasEnabled)
            {
                aliasField.setEnabled(false);
            }
            urlField.setText(strings.getString("wizard.appbuilder.step3.label.url_is_undefined"));
        }
        else
        {
            // Standard mode: the area shows webAppsDirectory, the checkbox is restored from
            // forwardingEnabled and the alias field follows it.
            browseDirectoryButton.setEnabled(false);
            directoryArea.setText(webAppsDirectory);
            forwardingCheckBox.setSelected(forwardingEnabled);
            forwardingCheckBox.setEnabled(true);
            if (aliasEnabled)
            {
                aliasField.setEnabled(forwardingEnabled);
            }
            String url = baseUrl + "/" + warNameField.getText() + "/" + jspNameField.getText() + ".jsp";
            urlField.setText(url);
        }
    }

    /**
     * Returns true after storing every setting in the wizard's DeployConfig, or false after
     * showing a warning and focusing the offending field. Checks run in a fixed order and only the
     * first failure is reported.
     */
    public boolean validatePage()
    {
        String title = null;
        String message = null;

        // Lowercased so the reserved-name tests and the existing-app comparison ignore case; the
        // stored WAR name keeps the user's casing.
        String warFileName = warNameField.getText().toLowerCase();
        if (warFileName.length() < 1)
        {
            title = settingRequiredLabel;
            message = noWarMessage;
            warNameField.requestFocus();
        }
        else if (warFileName.startsWith("mapxtreme") ||
            warFileName.startsWith("ems") ||
            warFileName.startsWith("mapmarker") ||
            warFileName.startsWith("routing") ||
            warFileName.equals("admin") ||
            warFileName.equals("examples") ||
            warFileName.equals("root"))
        {
            // Prefix tests reject any name that merely begins with a listed word, for example
            // "emsdemo", while the last three words are rejected only as exact matches.
            title = reservedNameTitle;
            message = strings.getString("wizard.appbuilder.step3.msg.reserved_name");
            warNameField.requestFocus();
        }
        else if (jspNameField.getText().length() < 1)
        {
            title = settingRequiredLabel;
            message = noJspMessage;
            jspNameField.requestFocus();
        }
        else if (!isValidMapFile(mapFileField.getText()))
        {
            // isValidMapFile checks only the extension, not that the file exists.
            title = settingRequiredLabel;
            message = noMapMessage;
            mapFileField.requestFocus();
        }
        else if (forwardingCheckBox.isSelected() && !isAliasInUse()) 
        {
        	// With forwarding on, the alias must answer an HTTP request on the server;
        	// isAliasInUse performs that network probe here on the calling thread.
        	title = settingRequiredLabel;
            message = badAliasMessage;
            aliasField.requestFocus();
        }
        else if (timeoutField.getText().trim().length() < 1)
        {
            title = settingRequiredLabel;
            message = badTimeoutMessage;
            timeoutField.requestFocus();
        }
        else
        {
            try
            {
                // Non-numeric text throws and is caught below; zero and negative values fail the
                // range test, so only whole numbers from 1 up pass.
                if (Integer.parseInt(timeoutField.getText()) < 1)
                {
                    title = settingRequiredLabel;
                    message = badTimeoutMessage;
                    timeoutField.requestFocus();
                }
            }
            catch (Exception ex)
            {
                title = settingRequiredLabel;
                message = badTimeoutMessage;
                timeoutField.requestFocus();
            }
        }

        if (message != null)
        {
            // The dialog blocks until dismissed; the focused field was set by the failing check.
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        else
        {
            try
            {
                // Lists entries already in the chosen directory so name clashes can be confirmed
                // with the user.
                ExistingAppsResponse response = (ExistingAppsResponse)
                    requestDispatcher.sendRequest(new ExistingAppsRequest(directoryArea.getText(), true));

                if (response != null)
                {
                    Iterator it = response.getApps().iterator();
                    // Stops at the first clash; a match on the name plus ".war" takes the WAR
                    // message, a match on the bare name the directory message. Example: WAR name
                    // Demo becomes demo, so an existing Demo.war matches the first test.
                    while (message == null && it.hasNext())
                    {
                        NamedContext existingApp = (NamedContext)it.next();
                        if (existingApp.getName().equalsIgnoreCase(warFileName + ".war"))
                        {
                            message = warExistsMessage;
                            title = strings.getString("wizard.appbuilder.step3.title.war_exists");
                        }
                        else if (existingApp.getName().equalsIgnoreCase(warFileName))
                        {
                            message = directoryExistsMessage;
                            title = strings.getString("wizard.appbuilder.step3.title.directory_exists");
                        }
                    }

                    if (message != null)
                    {
                        // A wrapping, non-editable text area styled like a label holds the message
                        // so long text wraps at the 300-pixel width instead of forming one wide
                        // line.
                        JPanel messagePanel = new JPanel();
                        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
                        JTextArea messageArea = new JTextArea(message);
                        messageArea.setEnabled(false);
                        messageArea.setDisabledTextColor(Color.black);
                        messageArea.setFont(UIManager.getFont("Label.font"));
                        messageArea.setEditable(false);
                        messageArea.setOpaque(false);
                        messageArea.setLineWrap(true);
                        messageArea.setWrapStyleWord(true);
                        messageArea.setSize(300, 120);
                        messagePanel.add(messageArea);

                        int result = JOptionPane.showConfirmDialog(this, messagePanel, title, JOptionPane.YES_NO_OPTION);
                        // Only an explicit No keeps the user on this page; Yes continues to store
                        // the settings.
                        if (result == JOptionPane.NO_OPTION)
                        {
                            warNameField.requestFocus();
                            return false;
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // A failed lookup is printed and does not block the page; the settings are still
                // stored.
                ex.printStackTrace();
            }

            // gather up the values from the dialog
            DeployConfig appProperties = getWizard().getAppProperties();
            appProperties.setDirectory(directoryArea.getText());
            appProperties.setWARFile(warNameField.getText());
            appProperties.setJSPFile(jspNameField.getText());
            appProperties.setURL(urlField.getText());
            appProperties.setTimeout(Integer.parseInt(timeoutField.getText()));
            appProperties.setUseForwarding(forwardingCheckBox.isSelected());
            appProperties.setForwardingAlias(aliasField.getText());
            // contextName is the default or the first path segment found by parseMapXtremeUrl.
            appProperties.setForwardingContext(contextName);
            appProperties.setCustomLocation(customDeployButton.isSelected());
            appProperties.setDefaultMapFile(mapFileField.getText());
            appProperties.setEMSDirectory(emsContextPath);
            appProperties.setMapXtremeURL(mapXtremeUrl);
            appProperties.setMapMarkerURL(mapMarkerUrl);
            appProperties.setRoutingURL(routingUrl);
            appProperties.setServerEncoding(serverEncoding);
            return true;
        }
    }

    /**
     * Accepts any path whose lowercased text ends in .mdf or .gst; for example C:/maps/World.MDF
     * passes, while a directory path or empty text fails.
     */
    boolean isValidMapFile(String mapFile)
    {
        if (!mapFile.toLowerCase().endsWith("." + mapFileExtension) &&
            !mapFile.toLowerCase().endsWith("." + gstFileExtension)) return false;
        return true;
    }

    private void parseMapXtremeUrl()
    {
        String context = null;
        // the first slash after the scheme's "//" starts the context
        int i = mapXtremeUrl.indexOf("/", mapXtremeUrl.indexOf("//") + 2);
        baseUrl = mapXtremeUrl.substring(0, i);
        context = mapXtremeUrl.substring(i);
        // Searching from index 1 skips the context's leading slash.
        i = context.indexOf("/", 1);
        if (i > -1)
        {
            contextName = context.substring(1, i);
            int j = context.lastIndexOf("/");
            if (j > -1)
            {
                String servletName = context.substring(j + 1);
                aliasField.setText(servletName);
                // The alias row is hidden only when the last segment is not a "com.zalberio." class
                // name and the alias already answers on the server. This must run before the
                // constructor builds the form, since the layout code reads aliasEnabled once.
                if (!aliasField.getText().startsWith("com.zalberio.") &&
                    isAliasInUse())
                {
                    aliasEnabled = false;
                }
            }
        }
    }

    /**
     * Probes the server for the alias with up to two HTTP GET requests and returns true on the
     * first 200 response; an empty alias returns false without any request, and connection errors
     * count as not in use.
     */
    boolean isAliasInUse()
    {
        boolean isInUse = false;
        final String servletExtension = "/servlet";
        final String debugExtension = "?debug=true";
        String urlList[] = new String[2]; // order is important, put most likely first
        String alias = aliasField.getText();
        String rootUrl = null;

        // try the current url the EMS connected to
        String emsUrl = requestDispatcher.getURL();
        if (emsUrl != null && emsUrl.length() > 0)
        {
            int i = emsUrl.indexOf("/", 8);
            if (i > 0) rootUrl = emsUrl.substring(0, i);
        }

        // no host from the EMS connection url, fall back to the MapXtreme service host
        if (rootUrl == null || rootUrl.length() == 0) rootUrl = baseUrl;

        if (alias.length() > 0)
        {
            urlList[0] = rootUrl + "/" + contextName + servletExtension + "/" + alias + debugExtension;
            urlList[1] = rootUrl + "/" + contextName + "/" + alias + debugExtension;

            // try to resolve an HTTP GET on the URLs, if we succeed there is really valid alias page here
            for (int i = 0; i < urlList.length; i++)
            {
                try
                {
                    URL url = new URL(urlList[i]);
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();

                    // Any other status code moves on to the next URL after disconnecting.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        isInUse = true;
                        connection.disconnect();
                        break;
                    }
                    connection.disconnect();
                }
                catch (Exception ex)
                {
                    // ignore this and try the next url
                }
            }
        }
        return isInUse;
    }

    /**
     * Puts focus on the WAR name field, the first field validatePage checks.
     */
    public void finishInitializing()
    {
        warNameField.requestFocus();
    }
}
