package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.addlayer.AddLayerWizard;
import com.zalberio.beans.layercontrol.LayerControl;
import com.zalberio.beans.layercontrol.LayerNode;
import com.zalberio.beans.layercontrol.MapLayerNode;
import com.zalberio.beans.vmapj.RendererParams;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.em.EMServiceType;
import com.zalberio.em.client.EMComponentFactory;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.FetchServiceRequest;
import com.zalberio.em.io.FetchServiceResponse;
import com.zalberio.em.io.MapPreferencesRequest;
import com.zalberio.em.io.MapPreferencesResponse;
import com.zalberio.em.util.Preferences;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.explorer.NamedResourcesBrowser;
import com.zalberio.jndi.namedres.explorer.ResourceTypeFilter;
import com.zalberio.mapj.Layer;
import com.zalberio.util.ComponentFactory;
import com.zalberio.util.Logger;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/*
 *  A layer control with an additional button for saving the selected layer
 *  as a named resource.
 */
public class SaveLayerControl extends LayerControl 
{
	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
    /**
     * Returned by getGridRow for the base layout; the save button itself is placed at gridy 6.
     */
    private static final int GRID_ROW = 9;
	private EMComponentFactory componentFactory = new EMComponentFactory();
	
    private JButton saveButton = new JButton( strings.getString("panel.mapdefs.save.description"));
    private SaveNamedLayerDialog saveDialog;

	
	public SaveLayerControl() {}
	
	public SaveLayerControl(Container parent) 
	{
		super(parent);
	}	
	
	protected void buildControls() 
	{
		super.buildControls();
		GridBagConstraints c = new GridBagConstraints();
   		c.gridx = 0; c.gridy = 6; c.gridwidth = 1; c.gridheight = 1;
   		c.anchor = GridBagConstraints.WEST; c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5,5,5,5);
		saveButton.addActionListener( new ActionListener() 
		{
			public void actionPerformed( ActionEvent event )
			{
				if( saveDialog == null )
			      saveDialog = new SaveNamedLayerDialog( getOwnerFrame() );
				saveDialog.showSave();
			}
		});
		// Starts disabled; updateControls enables it only for map layer nodes.
		saveButton.setEnabled( false );
		getControlPanel().add(saveButton, c);
	}

	
	protected void updateControls( boolean enableMdfControls, LayerNode layer ) 
	{
		super.updateControls( enableMdfControls, layer );
		
		// Save applies only to map layers; any other node type, and null, disables the button.
		if( layer instanceof MapLayerNode ) 
		  saveButton.setEnabled( enableMdfControls );
		else 
		  saveButton.setEnabled( false );
	}
	
	protected int getGridRow() { return GRID_ROW; } 

	protected ComponentFactory getComponentFactory() { return componentFactory; }

	protected void layerAdded(AddLayerWizard addLayer, VisualMapJ map) 
	{
		/*
		  If the raster layer is added, check to see if the server 
		  is rendering locally.  The server does local rendering if
		  no server connection url is set.
		  Set the MIME connection URL if its null 
		  and the Rendering preference to remote.
		 */                
		 
		if(   addLayer.isRasterReference() ) 
		{
			try 
			{
				//first check to see if a connection URL has been specified
			    RendererParams rp = map.getRendererParams();
			    String url = rp.getURL();
			            //they will need to have a java service to be able to render remotely
			    if( url == null)
			      {
                    EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher();
                    MapPreferencesResponse prefResponse = (MapPreferencesResponse)dispatcher.sendRequest( new MapPreferencesRequest());
		               //we need to fetch the service URL
		               FetchServiceResponse response = (FetchServiceResponse)dispatcher.sendRequest( new FetchServiceRequest(EMServiceType.MAPXTREME));
		               //update the server preferences to remote rendering so that the
		               //client Preferences menu item reflects the remote flag
		               // Copies directory, MIME and human readable flag from the server and forces
		               // only the remote flag to "true".
		               Preferences preferences = new Preferences(prefResponse.getDirectory(), "true", prefResponse.getMime(), prefResponse.isHumanReadable() ? "true" : "false" );
	                   url = response.getService().getURL();
		                  //they really have to have a Map Xtreme Java server to do remote rendering
		                  if( url == null )
		                      throw new RuntimeException( "The MapXtreme Java service is not available on the server." );
                      RendererParams params = new RendererParams( url, prefResponse.getMime());
	                  Logger.log("Setting Rendering preference to remote to accommodate adding of raster layer.", Logger.LOG_LEVEL_WARN );
	                  // Saved on the server before the renderer switches, so the Preferences
	                  // dialog shows remote on its next refresh.
	                  dispatcher.sendRequest( new MapPreferencesRequest( preferences )); 
	                  map.setRendererParams( params );
			       }
		      }
		      catch (Exception ex) 
		      {
		      	ex.printStackTrace();
		      	JOptionPane.showMessageDialog( map, ex.getMessage(), strings.getString("wizard.appbuilder.error.title"), JOptionPane.ERROR_MESSAGE );
		      }
		 }
	 }

		 private class SaveNamedLayerDialog extends JDialog implements ActionListener 
		 {
		    private NamedResourcesBrowser browser;
		    		    
		    private SaveNamedLayerDialog(Frame frame) 
		    {
			  super( frame,strings.getString("dialog.save_named_layer.title"), true );
			  // Wait cursor covers the blocking service request and browser setup; an unchecked
			  // exception before the end would leave it set.
			  frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			  //get the fetch service URL for Named Resources
			  String url = null;
			  try
			  {
				  EMRequestDispatcher dispatcher = EMRequestDispatcher .getDispatcher();
				  FetchServiceResponse response = (FetchServiceResponse)dispatcher.sendRequest( new FetchServiceRequest( EMServiceType.NAMED_RESOURCE ));
				  url = response.getService().getURL();
				  if( url == null )
			        throw new RuntimeException( "The Named Resources service is not available on the server.");
			   }
			   catch( Exception e )
			   {
			      JOptionPane.showMessageDialog( frame, e.getMessage(), strings.getString("wizard.appbuilder.error.title"), JOptionPane.ERROR_MESSAGE );
			   }
			    browser = new NamedResourcesBrowser( url, false );

			    browser.setFilter( new ResourceTypeFilter("MapDefinitionLayer"));
			    browser.addActionListener( this );
			    getContentPane().add( browser );
			    pack();
			    setResizable( false );
			    frame.setCursor(Cursor.getDefaultCursor());
			   }


			 public void actionPerformed(ActionEvent e) 
			  {
					String command = e.getActionCommand();
							if (command.equals("approve")) 
							{
								// Saves whichever layer is selected in the control when the user
								// approves, not when the dialog was opened.
								Layer layer = getMapLayers().elementAt(getSelectedLayerIndex());
								Context parentCtx = browser.getSelectedContext();
								String resourceName = browser.getName();
								try { parentCtx.rebind(resourceName,new NamedResource(layer)); }
								catch (NamingException ne)
								{
									// the dialog stays open, so another name can be tried
									ne.printStackTrace();
									JOptionPane.showMessageDialog( this, ne.toString(), strings.getString("wizard.appbuilder.error.title"), JOptionPane.ERROR_MESSAGE );
									return;
								}
							}
							// Hides on approve, unless the layer could not be saved, and on every
							// other command, including cancel.
							hide();
			   }
		   
		   public void showSave()
		   {
			  // Refreshes the browser before each showing, so resources saved earlier appear.
			  browser.setup( false );
			  show();
		   }
			}
	   
  }
