/*
 * Extends the base MapDef chooser with two more tabs: a recent-maps panel, and a named-resources
 * browser that shows only MapDefinition entries. The base file panel uses server-backed containers
 * and .mdf/.gst filters. The chooser listens to both added tabs. When either one approves, it
 * fills in the container, map name and MapDefParams and closes, and a cancel clears all three. The
 * named-resources service URL is fetched from the server once, in the constructor.
 */
package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.util.BaseMapDefChooser;
import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.em.EMServiceType;
import com.zalberio.em.client.EMComponentFactory;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.FetchServiceRequest;
import com.zalberio.em.io.FetchServiceResponse;
import com.zalberio.em.util.ExtensionFileFilter;
import com.zalberio.em.util.ServerMapDefContainer;
import com.zalberio.jndi.namedres.explorer.NamedResourcesBrowser;
import com.zalberio.jndi.namedres.explorer.ResourceTypeFilter;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.NamedMapDefContainer;
import com.zalberio.util.ComponentFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser that can open/save MapDefs to/from the server.
 */

public class MapDefChooser extends BaseMapDefChooser implements ActionListener
{
	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
	private static final ExtensionFileFilter mdfFilter = new ExtensionFileFilter(new String[] { "mdf" },  strings.getString("panel.mapdefs.chooser.mdf_files" ));
	private static final ExtensionFileFilter gstFilter = new ExtensionFileFilter(new String[] { "gst" },  strings.getString("panel.mapdefs.chooser.gst_files" ));
	/**
	 * Set by the first setupLoad, so the .mdf filter is forced only once and later loads keep
	 * whatever filter the user last picked.
	 */
	private boolean loaded = false;
	private NamedResourcesBrowser namedResources; 
	private RecentMapsPanel recentMaps;
	
	/**
	 * Constructs the chooser.
	 * @param owner the containing swing component.
	 * @param title the title of the chooser dialog.
	 */

	public MapDefChooser(Window owner, String title) {
		super(owner, title);
		recentMaps = new RecentMapsPanel();
		// get the fetch service URL for Named Resources
		String url = null;
		// A failed lookup is shown in an error dialog, and construction goes on with url still
		// null.
		try {


			EMRequestDispatcher dispatcher = EMRequestDispatcher
					.getDispatcher();
			FetchServiceResponse response = (FetchServiceResponse) dispatcher
					.sendRequest(new FetchServiceRequest(EMServiceType.NAMED_RESOURCE));
			url = response.getService().getURL();
			if (url == null)
				throw new RuntimeException("The Named Resources service is not available on the server.");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(owner, e.getMessage(), strings.getString("wizard.appbuilder.error.title"), JOptionPane.ERROR_MESSAGE);
		}
		recentMaps.addActionListener(this);
		// Recent maps goes in at index 1 before the browser goes in at index 2, so it sits right
		// after the first existing tab. Swing rejects an insert index beyond the current tab
		// count.
		getTabbedPane().add(recentMaps, strings.getString("mapchooser.tab.recent.title"), 1);
		
		namedResources = new NamedResourcesBrowser(url, false);
		namedResources.setFilter(new ResourceTypeFilter("MapDefinition"));
		namedResources.addActionListener(this);
		getTabbedPane().add(namedResources, strings.getString("panel.mapdefs.chooser.named_res_tab"), 2);
	}

	protected ComponentFactory createResourceSource() {
		return new EMComponentFactory();
	}

	protected JFileChooser createChooser() {
		// Both filters are added to the factory's chooser, and getFilter names .mdf as the default
		// one.
		JFileChooser chooser = createResourceSource().createFileChooser();
		chooser.addChoosableFileFilter(mdfFilter);
		chooser.addChoosableFileFilter(gstFilter);
		return chooser;
	}

	protected FileMapDefContainer createContainer(String directory) {
		return new ServerMapDefContainer(directory);
	}

	protected FileFilter getFilter() {
		return mdfFilter;
	}

	protected void setupPanels(boolean setFilters) 
	{
		// The filter flag is passed on to both added tabs after the base panels are set up.
		super.setupPanels(setFilters);
		namedResources.setup( setFilters );
		recentMaps.setup(setFilters);
	}

	/**
	 * Prepares the chooser to load a MapDef
	 */
	public void setupLoad() 
	{
		setupLoad(null);
	}

	/**
	 * Prepares the chooser to load a MapDef using the container specified.
	 */
	public void setupLoad(FileMapDefContainer container) 
	{
		if (!loaded) {
			selectFileFilter(mdfFilter);
			loaded = true;
		}
		super.setupLoad(container);
	}

	/**
	 * Prepares the chooser to save a MapDef in the container specified.
	 */
	public void setupSave(String name) {
		setupSave(name, null);
	}

	/**
	 * Prepares the chooser to save a MapDef in the container specified.
	 */
	public void setupSave(String name, FileMapDefContainer container) {
		// Unlike setupLoad, every save resets the filter to .mdf.
		selectFileFilter(mdfFilter);
		super.setupSave(name, container);
	}

	/**
	 * Handles actions from the file chooser and from the named resources browser.
	 */
	public  void actionPerformed(ActionEvent e)
	{

		// The base class handles events from its own panels first, and the branches below react
		// only to the two added tabs.
		super.actionPerformed(e);
		Object source = e.getSource();

		if (source instanceof NamedResourcesBrowser)
		{
			String command = e.getActionCommand();
			if (command.equals("approve"))
			{
				Context parentCtx = namedResources.getSelectedContext();
				// The container and name are set before the params are built, because that step
				// reads them back through the getters.
				setMapDefContainer( new NamedMapDefContainer(parentCtx));
				setMapName(namedResources.getName());
				setMapDefParams(new MapDefParams(getMapDefContainer(),  getMapName()));
				// In save mode the browser is refreshed so that the newly named entry shows up.
				if(!isLoadMode())
				 namedResources.refreshResources();
				closeChooser( true );
			}
			else
			if (command.equals("cancel"))
			{
				// Cancel clears all three results so that callers see no selection. Commands from
				// the browser other than approve and cancel do nothing.
				setMapName(null);
				setMapDefContainer(null);
				setMapDefParams(null);
				closeChooser(false);
			}
		}else
			//must be the recent maps panel
			if( source instanceof RecentMapsPanel )
			{
				if (e.getActionCommand().equals("approve"))
				{
					// If approve comes with no selected map, the chooser closes as not confirmed
					// and the previous results stay untouched.
					MapDefParams mdp = recentMaps.getSelectedMap();
					if( mdp != null )
					{
					  setMapDefParams(mdp);
					  setMapName( mdp.getMapName());
					  setMapDefContainer(mdp.getMapDefContainer());
					  closeChooser(true);
					}
					else
					 closeChooser(false);
			}
				else
				{
					// Any command from the recent panel other than approve clears the results.
					setMapName(null);
					setMapDefContainer(null);
					setMapDefParams(null);
					closeChooser(false);
				}
			
		}

	}
}
