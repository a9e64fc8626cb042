/*
 * A toolbar action that opens a map options dialog for the visual map's MapJ and repaints the map
 * when the dialog reports a change. It starts disabled and enables itself through layersChange
 * once the map holds at least one layer. The dialog is built on first use and reused afterwards.
 */
package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.tools.IconFactory;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapdefman.MapOptionsDialog;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * An action that presents the user with a dialog for manipulating the map parameters.
 */

public class MapOptionsAction  extends AbstractAction implements LayersChangeListener
{
	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
    Frame owner;
    VisualMapJ map;
    MapOptionsDialog optionsDialog;

    public MapOptionsAction( Frame owner, VisualMapJ map )
        {
            this.owner = owner;
            this.map = map;
            putValue(SMALL_ICON, IconFactory.create("/images/mapoptions.gif", getClass()));
            putValue(SHORT_DESCRIPTION, strings.getString("panel.mapdefs.map_options.description"));
            setEnabled( false );
        }

    public void actionPerformed( ActionEvent event )
        {
            if( optionsDialog == null )
                optionsDialog = new MapOptionsDialog( owner  );
            // Repaints only when showOptions returns true, so a cancelled dialog leaves the
            // display as it was.
            if( optionsDialog.showOptions( map.getMapJ() ) )
                map.repaint();
        }

    public void layersChange(LayersChangeEvent e) 
       {
          // The event source is cast to MapJ. For example, 0 layers disables the action and 3
          // layers enables it.
          int layerCount = ((MapJ)e.getSource()).getLayers().size();
          setEnabled( layerCount > 0 );
         
       }

}
