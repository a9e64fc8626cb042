package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.tools.IconFactory;
import com.zalberio.beans.vmapj.RendererParams;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.em.EMServiceType;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.FetchServiceRequest;
import com.zalberio.em.io.FetchServiceResponse;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * An action that presents the user with a dialog for manipulating the preferences.
 * @see PreferencesDialog
 */

public class PreferencesAction  extends AbstractAction
{
	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
    private static  final String configFileName = "em.xml";

    private PreferencesDialog preferencesDialog;
    private VisualMapJ map;
    private String lastUrl;
    
    /**
     * Constructs a PreferencesAction.
     * @param preferencesDialog the dialog used to edit the preferences.
     * @param map the VisualMapJ object whose renderer settings are updated.
     */
    
    public PreferencesAction( PreferencesDialog preferencesDialog, VisualMapJ map )
    {
        putValue(SMALL_ICON, IconFactory.create("/images/preferences.gif", getClass()));
        putValue(SHORT_DESCRIPTION, strings.getString("panel.mapdefs.preferences.description"));

        this.preferencesDialog = preferencesDialog;
        this.map = map;

    }

    /**
     * Handles the action.
     */
    
     public void actionPerformed( ActionEvent e )
    {
       //now remember these settings
        boolean oldRemote = preferencesDialog.isRemote();
        String oldMime = preferencesDialog.getMime();

        
        //show the preferences dailog
        if( preferencesDialog.showPreferences() )
        {
          //check to see it anything has changed, we dont want to get a new service if not needed
            if( oldRemote != preferencesDialog.isRemote() || !oldMime.equals(preferencesDialog.getMime()) )
             {
                try
                {
                      RendererParams params = map.getRendererParams();
                      params.setMime( preferencesDialog.getMime() );

                      //no URL means we render locally
                      if(!  preferencesDialog.isRemote() ){

                        // A null URL switches the renderer to local rendering.
                        params.setURL(null);

                       }
                       else {
                        //get the Java service
                        EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher();
                        // Only reached for remote rendering, where the Java service URL becomes
                        // the renderer URL.
                        FetchServiceResponse response = (FetchServiceResponse) dispatcher.sendRequest( new FetchServiceRequest( EMServiceType.MAPXTREME ));

		                  String url = response.getService().getURL();
		                  //they really have to have a Map Xtreme Java server to do remote rendering
		                  if( url == null )
		                      throw new RuntimeException( "The MapXtreme Java service is not available on the server." );
                        params.setURL( url) ;


                      }
                      map.setRendererParams( params );
               
                        //force an update
                      map.repaint();
                  }
                  catch( Exception exception )
                  {
		                  exception.printStackTrace();
		                  JOptionPane.showMessageDialog( map, exception.getMessage(), strings.getString("wizard.appbuilder.error.title"), JOptionPane.ERROR_MESSAGE );
                  }
                }

            }
       
    }
    
   
    
}
