package com.zalberio.em.client;

import javax.swing.JPanel;

/**
 * This is the abstract base class for all client-side panels.
 * All client-side panels must derive from this base class, otherwise
 * they will fail to display.
 *
 */
public abstract class ClientPanel extends JPanel
{

	/**
	 * Stays 0 unless a constructor or setter supplies a value. This class does not interpret the
	 * value.
	 */
	private int requiredServices = 0;

	// Default constructor enabled
	public ClientPanel()
	{
	}

	/**
	*  Construct an empty panel with the given name.
	*/
	public ClientPanel(String name)
	{
		setName(name);
	}

	/**
	* Construct an empty panel with the given name and required services.
	*/
	public ClientPanel(String name, int requiredServices)
	{
		this.setName(name);
		this.setRequiredServices(requiredServices);
	}

	/**
	* Sets the set of services required by this panel.
	*/
	public void setRequiredServices(int requiredServices)
	{
		this.requiredServices = requiredServices;
	}

	/**
	* Returns the set of services required by this panel.
	*/
	public int getRequiredServices()
	{
		return requiredServices;
	}

	/**
	* This method is invoked by the client when panels are being
	* torn down, to give them a chance to prompt the user to save
	* any unsaved changes.  Just overwrite this method to return
	* true if there are unsaved changes. The default return is false.
	*/
	public boolean hasUnsavedChanges()
	{
		// Returning true makes EMClient prompt for a save when its window is closing.
		return false;
	}

	/**
	* This method is called when hasUnsavedChanges() returns
	* true and the user chooses to save.  Overwrite this method
	* to save any changes. The default return is true.
	*/
	public boolean processUnsavedChanges()
	{
		// A false result keeps EMClient's window open.
		return true;
	}

	/**
	* This method allows a Panel to finish it's
	* initialization after it has been added to the client.
	* This can be used to perform initialization
	* that cannot be done in a constructor.
	*/
	public abstract void finishInitializing();

}
