/*
 * A toolbar action that empties the current map by removing every layer from its MapJ, then
 * repaints. It also clears the MapDef manager's display when a manager was supplied.
 */
package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.tools.IconFactory;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapdefman.MapDefManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * An action that clears the current map.
 */
public class NewMapAction extends AbstractAction
{
	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
	
    Frame owner;
    VisualMapJ map;
    MapDefManager mapDefManager;
    
    public NewMapAction( Frame owner, VisualMapJ map, MapDefManager manager )
        {
            this.owner = owner;
            this.map = map;
            this.mapDefManager = manager;
            putValue(SMALL_ICON, IconFactory.create("/images/new.gif", getClass()));
            putValue(SHORT_DESCRIPTION, strings.getString("panel.mapdefs.new.description"));

        }

    public void actionPerformed( ActionEvent event )
        {
            // Removing the layers alone does not update the screen, hence the repaint that
            // follows.
            map.getMapJ().getLayers().removeAll();
            map.repaint();
            // The manager may be null, in which case only the map itself is cleared.
            if( mapDefManager != null )
              mapDefManager.clearDisplay();
        }
}
