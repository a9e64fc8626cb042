package com.zalberio.em.client;

import com.zalberio.em.io.AllowedPanelsRequest;
import com.zalberio.em.io.AllowedPanelsResponse;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.util.AppletUtils;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * This class implements the client, run either as an applet
 * or as a standalone application.
 */
public class EMClient extends JApplet
{

	/**
	 * Both bundles load with the class, so a missing bundle fails class initialization before any
	 * constructor runs.
	 */
	private static final ResourceBundle emStrings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
	private static final ResourceBundle mapDefStrings = ResourceBundle.getBundle("com.zalberio.mapdefman.MapDefManagerStrings");

	protected EMRequestDispatcher dispatcher;
	protected String servletUrl;

	private String tabbedPaneName = "emclient.tabbed_pane";
	private JFrame frame = null;
	private List panels = new ArrayList();

	public EMClient()
	{
	}

	/**
	* Constructor for a standalone application (not launched
	* from a web browser).
	*/
	public EMClient(String[] args)
	{

		// fetch the servlet URL from the command line args if present
		if(args.length == 1)
		{
			// Only exactly one argument is taken as the URL. With none or several, the user is
			// prompted instead.
			servletUrl = args[0];
		}

		// loop until a valid servlet URL is acquired;
		// clicking cancel on the dialog box exits
		boolean valid = false;
		// A failed connect clears servletUrl, so the next pass prompts again. The loop ends on a
		// successful connect, or on cancel through exit().
		while(!valid)
		{
			// prompt the user for the servlet URL, if necessary
			if(servletUrl == null)
			{
				servletUrl = JOptionPane.showInputDialog(
					null,
					emStrings.getString("client.prompt.servlet_url"));
			}

			// test the URL by trying to open a connection to it
			if(servletUrl != null)
			{
				valid = connect(servletUrl);
				if(!valid)
				{
					servletUrl = null;
				}
			}
			else // server url was null, thus user must have clicked cancel
			{
				// exit() returns without ending the process when isInsideApplet() is true, and in
				// that case the loop prompts again.
				exit();
			}
		}

		// initialize the GUI
		if(valid)
		{
			frame = new JFrame(emStrings.getString("client.title"));
			frame.addWindowListener(
				new WindowAdapter()
				{

					public void windowClosing(WindowEvent e)
					{
						try
						{
							boolean destroy = true;
							// look for unsaved changes, prompt the user to save them
							int index = 0;
							// index advances once per panel, whether or not that panel has
							// changes, so it follows the order in which init() added the panels.
							for(Iterator it = getPanels(EMClient.this).iterator(); it.hasNext();)
							{
								ClientPanel clientPanel = (ClientPanel) it.next();
								if(clientPanel.hasUnsavedChanges())
								{
									// the content pane holds the tabbed pane; its tab at index holds the panel
									JTabbedPane tabbedPane = (JTabbedPane) getContentPane().getComponent(0);
									tabbedPane.setSelectedIndex(index);
									Component component = tabbedPane.getComponentAt(index);
									component.requestFocus();
									String title = getMapDefStrings().getString("Unsaved_Changes");
									String msgTemplate = getMapDefStrings().getString("map_definition_contains_unsaved_changes");
									boolean yesBtn = false;
									boolean cancelBtn = false;
									// display the msg box
									StringBuffer sb = new StringBuffer();
									sb.append(msgTemplate).append("\n");
									sb.append(getMapDefStrings().getString("save_it_now")).append("\n");
									int ack = JOptionPane.showConfirmDialog(
										getFrame(EMClient.this),
										sb.toString(),
										title,
										JOptionPane.YES_NO_CANCEL_OPTION,
										JOptionPane.WARNING_MESSAGE);
									// Any answer other than Yes or Cancel, including No or closing
									// the dialog, leaves the panel unsaved and still allows the
									// window to close.
									switch(ack)
									{
										case JOptionPane.YES_OPTION:
											yesBtn = true;
											break;
										case JOptionPane.CANCEL_OPTION:
											cancelBtn = true;
											break;
										default:break;
									}
									if(yesBtn) // save it
									{
										// a save that fails or is cancelled keeps the window open
										if(!clientPanel.processUnsavedChanges())
										{
											destroy = false;
										}
									}
									else if(cancelBtn) // cancel button click
									{
										// Cancel on one panel keeps the window open, but the
										// remaining panels are still checked and may still be
										// saved.
										destroy = false;
									}
								}
								index++;
							}
							if(destroy)
							{
								getFrame(EMClient.this).dispose();
								exit();
							}
						}
						catch(Exception x)
						{
							x.printStackTrace();
						}
					}

				}
			);
			// The applet itself becomes the frame's content, so init() below builds the tabs into
			// this frame.
			frame.setContentPane(this);
			frame.pack();
			frame.setSize(640, 480);
			// Closing is left to the listener above, so the unsaved-change prompts can keep the
			// window open.
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			// servletUrl is already set here, so init() skips the applet parameter lookup.
			init();
			frame.setVisible(true);
		}
	}

	/**
	* Initializes the client, and adds the tabbed pane
	* containing the client-side panels to the content pane
	*/
	public void init()
	{

		// The standalone constructor always sets servletUrl before calling init(). Null therefore
		// means an applet launch, and the URL comes from the "ems" parameter. The result of
		// connect() is not checked.
		if(servletUrl == null) // we must be an applet...
		{
			servletUrl = getParameter("ems");
			// connect to set up the request dispatcher
			connect(servletUrl);
		}

		boolean areThereValidPanels = false;
		try
		{
			// fetch the client-side panels that are allowed for this installation
			AllowedPanelsResponse response =
				(AllowedPanelsResponse) dispatcher.sendRequest(new AllowedPanelsRequest());
			List classNameList = response.getPanels();
			// An empty allowed-panel list, or any exception while loading, ends in exit() below.
			if(classNameList.size() != 0)
			{
				// Build the UI by adding a JTabbedPane containing
				// a panel for each allowed panel class.
				JTabbedPane tabbedPane = new JTabbedPane();
				getContentPane().add(tabbedPane);
				tabbedPane.setName(tabbedPaneName);
				tabbedPane.setBorder(BorderFactory.createEtchedBorder());
				for(Iterator it = classNameList.iterator(); it.hasNext();)
				{
					String className = (String) it.next();
					// Each name must denote a ClientPanel subclass with a public no-argument
					// constructor. Otherwise the exception skips all panels after it.
					Class klass = Class.forName(className);
					ClientPanel panel = (ClientPanel) klass.newInstance();
					// finishInitializing() runs only after the panel has been added to the tabbed
					// pane, so the panel already sits in the component hierarchy.
					tabbedPane.addTab(panel.getName(), panel);
					panel.finishInitializing();
					panels.add(panel);
				}
				areThereValidPanels = true;
			}
			else
			{
				System.out.println(emStrings.getString("client.msg.no_panels"));
			}
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}
		if(!areThereValidPanels)
		{
			exit();
		}
	}

	/**
	* Connects to the servlet to make sure all is well.
	*/
	private boolean connect(String url)
	{
		boolean success = false;

		// dispatcher is overwritten even when the new lookup fails.
		dispatcher = EMRequestDispatcher.getDispatcher(url);
		if(dispatcher != null)
		{
			System.out.println(emStrings.getString("client.msg.connected") + url);
			success = true;
		}
		else
		{
			JOptionPane.showMessageDialog(
				null,
				emStrings.getString("client.msg.cant_connect") + "\n\n" + url,
				emStrings.getString("wizard.appbuilder.error.title"),
				JOptionPane.ERROR_MESSAGE);
		}

		return success;
	}

	/**
	* Exits the EM client
	*/
	protected void exit()
	{
		System.out.println(emStrings.getString("client.msg.exiting"));
		if(!AppletUtils.isInsideApplet())
		{
			System.exit(0);
		}
	}

	/**
	* This even routine initialies the EMClient and passes in
	* the servlet URL as a String.  If no argument is specified,
	* a dialog box will prompt the user for the URL.
	*/
	public static void main(String[] args)
	{
		new EMClient(args);
	}

	/**
	 * Static accessors let the anonymous window listener reach instance state.
	 */
	static List getPanels(EMClient client)
	{
		return client.panels;
	}

	static ResourceBundle getMapDefStrings()
	{
		return mapDefStrings;
	}

	static JFrame getFrame(EMClient client)
	{
		return client.frame;
	}

}
