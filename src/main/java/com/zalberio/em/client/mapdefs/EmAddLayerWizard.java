/*
 * Builds an add-layer wizard whose data lives on a server. On construction it asks the request
 * dispatcher for the MapXtreme service URL, fails if none comes back, and swaps in its own final
 * settings page. getDataProviderRef pairs that stored URL with the inherited data provider helper,
 * and createFile and the file chooser go through server-side helpers. checkRasterReference sends a
 * TAB path to the server and passes the answer to setRasterReference.
 */
package com.zalberio.em.client.mapdefs;

import com.zalberio.beans.addlayer.AddLayerWizard;
import com.zalberio.beans.addlayer.PageDataAccess;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.em.EMServiceType;
import com.zalberio.em.client.EMComponentFactory;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.FetchServiceRequest;
import com.zalberio.em.io.FetchServiceResponse;
import com.zalberio.em.io.TABIsRasterRequest;
import com.zalberio.em.io.TABIsRasterResponse;
import com.zalberio.em.util.ServerFile;
import com.zalberio.mapxtreme.client.MapXtremeDataProviderRef;
import com.zalberio.util.ComponentFactory;

import java.awt.Window;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

public class EmAddLayerWizard extends AddLayerWizard {

  private static final ResourceBundle emStrings = ResourceBundle.getBundle("com.zalberio.em.EMStrings");
  private static final String wizardTitle = emStrings.getString("wizard.addlayer.title");

  /**
   * Field initializers run only after the super constructor returns, so this is set by the time
   * the constructor body sends the fetch request.
   */
  private EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher();

  private String serviceUrl;

  public EmAddLayerWizard(Window owner) throws Exception {
    super(owner, wizardTitle, true, false, "EMFinalPage");

    FetchServiceResponse fsResponse = (FetchServiceResponse)dispatcher.sendRequest(new FetchServiceRequest(EMServiceType.MAPXTREME));

    serviceUrl = fsResponse.getService().getURL();
    // Construction stops here rather than leaving serviceUrl null for getDataProviderRef to pass
    // on.
    if (serviceUrl == null) {
      throw new RuntimeException("The MapXtreme Java service is not available on the server.");
    }

    // change the default "other settings" page to our "em final page".
    addPage(new PageDataAccess("EMFinalPage", emStrings.getString("wizard.addlayer.other_settings"),
      5, null, null, false));
  }

  public DataProviderRef getDataProviderRef() {
    MapXtremeDataProviderRef rtn = null;
    // Any failure while building the reference is printed and the method returns null, so callers
    // must handle a null result.
    try {
      rtn = new MapXtremeDataProviderRef(getDataProviderHelper(), serviceUrl);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return rtn;
  }

  /**
   * A new factory is made on each call, and createFileChooser2 gets each chooser through it.
   */
  protected ComponentFactory getHelper(){
    return new EMComponentFactory();
  }

  protected JFileChooser createFileChooser2(String[] extensions, String description){
    return getHelper().createFileChooser(extensions, description);
  }

  protected File createFile(String path){
    return new ServerFile(path, false);
  }

    /**
     * The remote method checks isRaster attribute on the server side.
     * @param tabFileName The path of the TAB file for which the isRaster attribute is to be determined.
     */
    public void checkRasterReference(String tabFileName) {
        boolean raster = false;
        try {
            TABIsRasterResponse tabIsRasterResponse = (TABIsRasterResponse)dispatcher.sendRequest(new TABIsRasterRequest(tabFileName));
            raster = tabIsRasterResponse.isRaster();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // finally runs even after the catch block returns, so a failed request still calls
            // setRasterReference(false).
            setRasterReference(raster);
        }
    }
}
