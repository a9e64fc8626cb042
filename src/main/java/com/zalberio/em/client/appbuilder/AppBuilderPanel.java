package com.zalberio.em.client.appbuilder;

import com.zalberio.em.EMServiceType;
import com.zalberio.em.client.ClientPanel;
import com.zalberio.em.io.ContainerInfoRequest;
import com.zalberio.em.io.ContainerInfoResponse;
import com.zalberio.em.io.DeployAppRequest;
import com.zalberio.em.io.DeployAppResponse;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.ExistingAppsRequest;
import com.zalberio.em.io.ExistingAppsResponse;
import com.zalberio.em.util.NamedContext;
import com.zalberio.util.AppletUtils;
import com.zalberio.util.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * This class is the panel which is re-used by all clients
 * for interacting with the app builder.
 */
public class AppBuilderPanel extends ClientPanel
{

	private static final ResourceBundle emStrings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");

	private AppBuilderWizard wizard;

	private ExistingAppsResponse existingApps = null;
	private ContainerInfoResponse containerInfo = null;
	private EMRequestDispatcher dispatcher = null;
	private DefaultListModel appListModel = new DefaultListModel();
	private JList appList = new JList(appListModel);
	private String newAppButtonName = "Create New Web Application...";
	private Frame frame = null;

	public AppBuilderPanel()
	{
		// Titled from the bundle, with no required services.
		super(emStrings.getString("panel.appbuilder.title"), EMServiceType.NONE);
		setLayout(new GridBagLayout());

		// Fetched once at construction; every later request from this panel goes through it.
		dispatcher = EMRequestDispatcher.getDispatcher();

		try
		{
			containerInfo = (ContainerInfoResponse)
				dispatcher.sendRequest(new ContainerInfoRequest());
		}
		catch(Exception x)
		{
			x.printStackTrace();
			// the panel still opens, with no deployment directory, and the user is told why
			containerInfo = new ContainerInfoResponse();
			JOptionPane.showMessageDialog(
				this,
				x.getMessage(),
				emStrings.getString("wizard.appbuilder.error.title"),
				JOptionPane.ERROR_MESSAGE);
		}

		// set up the upper panel with the deployment directory
		JPanel upperPanel = new JPanel();
		upperPanel.setLayout(new BoxLayout(upperPanel, BoxLayout.Y_AXIS));
		upperPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JLabel deplDirLabel = new JLabel(emStrings.getString("wizard.appbuilder.label.deployment_directory"));
		upperPanel.add(deplDirLabel);
		JLabel dirLabel = new JLabel(containerInfo.getWebAppsDirectory());
		upperPanel.add(dirLabel);

		// With 8 visible rows of 20 pixels each, the list is 160 pixels high and 160 pixels wide.
		appList.setVisibleRowCount(8);
		appList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		appList.setFixedCellWidth(160);
		appList.setFixedCellHeight(20);
		loadExistingApps();

		JComponent appScrollPane = new JScrollPane(appList);
		// Pins the scroll pane to its preferred size so the layout does not stretch it.
		appScrollPane.setMaximumSize(appScrollPane.getPreferredSize());
		appScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel listPanel = new JPanel(new GridLayout());
		listPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		listPanel.add(appScrollPane);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel appPanel = new JPanel(new BorderLayout());
		appPanel.add(upperPanel, BorderLayout.NORTH);
		appPanel.add(listPanel, BorderLayout.CENTER);
		// The button column shares the list panel's GridLayout, so it sits beside the list.
		listPanel.add(buttonPanel);
		appPanel.setBorder(BorderFactory.createTitledBorder(emStrings.getString("wizard.appbuilder.label.existing_web_applications")));
		add(appPanel);

		JButton newAppButton = new JButton(emStrings.getString("panel.appbuilder.button.newapp"));
		newAppButton.setName(newAppButtonName);
		buttonPanel.add(newAppButton);
		newAppButton.addActionListener(
			new ActionListener()
			{

				public void actionPerformed(ActionEvent evt)
				{
					// The wizard is created on first use and then reused for later clicks.
					if(wizard == null)
					{
						wizard = new AppBuilderWizard(frame);
					}
					boolean success = wizard.showWizard();
					if(success)
					{
						deployApp();
					}
				}

			});
	}

	/**
	* This method allows a Panel to finish it's
	* initialization after it has been added to the client.
	* Here it looks up the enclosing frame when not
	* running inside an applet.
	*/
	public void finishInitializing()
	{
		if(!AppletUtils.isInsideApplet())
		{
			// Inside an applet, frame stays null and the wizard gets a null owner.
			frame = (Frame) WindowUtils.getWindowAncestor(this);
		}
	}

	/**
	* Deploys the app according to the user-entered properties
	* specified in DeployConfig.
	*/
	void deployApp()
	{
		DeployConfig properties = wizard.getAppProperties();
		DeployAppResponse response = null;
		try
		{
			response = (DeployAppResponse) dispatcher.sendRequest(
				new DeployAppRequest(properties));

			// Inform the user that the app was deployed
			if(response.wasSuccessful())
			{
				showDeploySuccess(properties);
			}
			else
			{
				JOptionPane.showMessageDialog(
					this,
					emStrings.getString("wizard.appbuilder.error.could_not_create_war"),
					emStrings.getString("wizard.appbuilder.error.title"),
					JOptionPane.ERROR_MESSAGE);
			}
		}
		catch(Exception x)
		{
			x.printStackTrace();
			JOptionPane.showMessageDialog(
				this,
				x.getMessage(),
				emStrings.getString("wizard.appbuilder.error.title"),
				JOptionPane.ERROR_MESSAGE);
		}
		// The list is reloaded even when the deploy failed or threw.
		loadExistingApps();
	}

	/**
	* Lets the user know what happened when webapp was deployed
	*/
	void showDeploySuccess(DeployConfig config)
	{
		// set up fonts
		Font labelFont = UIManager.getFont("Label.font");
		Font serialFont = new Font("Courier", Font.PLAIN, 12);

		Panel innerPanel = new Panel();
		innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));

		// add first label
		Label msgLabel1 = new Label(emStrings.getString("wizard.appbuilder.step3.msg.war_has_been_created"));
		msgLabel1.setFont(labelFont);
		innerPanel.add(msgLabel1);

		// add name of .war file, with path
		String path = config.getDirectory();
		// The separator follows the directory's style: any "/" selects "/", otherwise "\". For
		// example, directory "C:\apps" with WAR file "demo" shows "C:\apps\demo.war".
		String slash = "\\";
		if(path.indexOf("/") != -1)
		{
			slash = "/";
		}
		Label pathLabel = new Label(
			config.getDirectory() + slash
			+ config.getWARFile() + ".war");
		pathLabel.setFont(serialFont);
		innerPanel.add(pathLabel);

		// add restart the server label
		JTextArea msgLabel2 =
			new JTextArea(emStrings.getString("wizard.appbuilder.step3.msg.restart_server"));
		// An explicit size gives the text area a width to wrap against. Disabled, non-opaque and
		// black-on-black-disabled, it reads like a label that wraps.
		msgLabel2.setSize(510, 95);
		msgLabel2.setFont(labelFont);
		msgLabel2.setForeground(Color.black);
		msgLabel2.setDisabledTextColor(Color.black);
		msgLabel2.setLineWrap(true);
		msgLabel2.setWrapStyleWord(true);
		msgLabel2.setOpaque(false);
		msgLabel2.setEnabled(false);
		innerPanel.add(msgLabel2);

		// for the default location, add the deployed label and URL field
		if(!config.isCustomLocation())
		{
			// The deployed URL is shown only for the default location, not for a custom one.
			Label msgLabel3 =
				new Label(emStrings.getString("wizard.appbuilder.step3.msg.once_application_is_deployed"));
			msgLabel3.setFont(labelFont);
			innerPanel.add(msgLabel3);

			// add URL
			TextField url = new TextField(config.getURL());
			url.setEditable(false);
			url.setFont(serialFont);
			innerPanel.add(url);
		}

		// set up and display the dialog
		String title = emStrings.getString("wizard.appbuilder.step3.title.application_deployed");
		JPanel panel = new JPanel();
		// A fixed 540 by 200 size keeps the dialog from sizing itself to the text.
		panel.setPreferredSize(new Dimension(540, 200));
		panel.add(innerPanel);
		JOptionPane.showMessageDialog(
			AppBuilderPanel.this,
			panel,
			title,
			JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	* Reads the list of deployed web apps stored on the server
	* and updates the GUI
	*/
	void loadExistingApps()
	{
		// fetch the app list from the server
		try
		{
			existingApps =
				(ExistingAppsResponse)
				dispatcher.sendRequest(
					new ExistingAppsRequest(
						containerInfo.getWebAppsDirectory(),
						false));
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}

		// update the app list JList
		appListModel.clear();
		// If the request throws, existingApps keeps its previous value, so the list is refilled
		// from that older response, or left empty before the first success.
		if(existingApps != null)
		{
			List apps = existingApps.getApps();
			for(Iterator i = apps.iterator(); i.hasNext();)
			{
				NamedContext ctx = (NamedContext) i.next();
				appListModel.addElement(ctx);
			}
		}
	}

	static AppBuilderWizard setWizard(AppBuilderPanel panel, AppBuilderWizard wizard)
	{
		return panel.wizard = wizard;
	}

}
