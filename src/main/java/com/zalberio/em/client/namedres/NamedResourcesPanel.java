/*
 * Builds a client panel that asks the server, through the request dispatcher, for the
 * named-resource service's URL and shows a resource browser pointed at it. If the lookup fails or
 * returns no URL, an error dialog is shown, and the browser is then added with a null URL.
 */
package com.zalberio.em.client.namedres;

import com.zalberio.em.EMServiceType;
import com.zalberio.em.client.ClientPanel;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.EMResponse;
import com.zalberio.em.io.FetchServiceRequest;
import com.zalberio.em.io.FetchServiceResponse;
import com.zalberio.jndi.namedres.explorer.NamedResourcesBrowser;
import com.zalberio.jndi.namedres.explorer.NamedResourcesModel;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class NamedResourcesPanel extends ClientPanel
{
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.em.EMStrings");

  /** Creates a new instance of NamedResourcesPanel */
  public NamedResourcesPanel() {
    // The two service flags are combined with bitwise OR, so the superclass receives one value
    // with both bits set.
    super(bundle.getString("panel.namedres.title"), EMServiceType.MAPXTREME | EMServiceType.NAMED_RESOURCE);

    String repositoryUrl = null;
    try {
      EMResponse response = EMRequestDispatcher.getDispatcher ()
            .sendRequest (
              new FetchServiceRequest (EMServiceType.NAMED_RESOURCE));
      // The response is cast without a check, so a different response type raises
      // ClassCastException, which the catch below shows in the dialog.
      repositoryUrl = ((FetchServiceResponse) response)
            .getService ().getURL ();

      if (repositoryUrl == null) {
        throw new RuntimeException ("The Named Resources service is not available on the server.");
      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog (this, e.getMessage (), bundle.getString ("wizard.appbuilder.error.title"), JOptionPane.ERROR_MESSAGE);
    }

    add(new NamedResourcesBrowser(new NamedResourcesModel(), repositoryUrl, true, false));
  }

  public void finishInitializing()
  {
  }
}
