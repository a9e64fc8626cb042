package com.zalberio.em.client;

import com.zalberio.beans.addlayer.AddLayerWizard;
import com.zalberio.em.client.filechooser.WebFileChooser;
import com.zalberio.em.client.mapdefs.EmAddLayerWizard;
import com.zalberio.em.util.ExtensionFileFilter;
import com.zalberio.util.ComponentFactory;

import java.awt.Window;

import javax.swing.JFileChooser;

/**
 * This class returns client-side UI components appropriate for an
 * EMServer client.  This includes replacements of standard Swing
 * components like JFileChooser.
 *
 */
public class EMComponentFactory extends ComponentFactory
{

	/**
	* Returns the default file chooser used by other UI classes such as the Wizard.
	*/
	public JFileChooser createFileChooser()
	{
		// Returns a WebFileChooser in place of a plain JFileChooser, so UI code that asks the
		// factory gets the EM variant.
		return new WebFileChooser();
	}

	/**
	* Returns a filechooser using the extensions and description provided
	*/
	public JFileChooser createFileChooser(String[] extensions, String description)
	{
		JFileChooser jfc = new WebFileChooser();
		ExtensionFileFilter ff = new ExtensionFileFilter(extensions, description);
		jfc.addChoosableFileFilter(ff);
		// The filter is both added to the list and made current, so the chooser opens showing only
		// the given extensions.
		jfc.setFileFilter(ff);
		return jfc;
	}

	/**
	 *  Creates an AddLayerWizard for EMClient.
	 */
	public AddLayerWizard createAddLayerWizard(Window parent)
		throws Exception
	{
		// Construction may throw, and the exception passes straight to the caller.
		return new EmAddLayerWizard(parent);
	}

}
