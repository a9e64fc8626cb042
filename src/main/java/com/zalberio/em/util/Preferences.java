package com.zalberio.em.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Preferences held as attributes of a JDOM Element.
 */
public class Preferences extends Element{

	public static final String MAPS_DIR_ATTR = "maps_dir";
	public static final String IS_REMOTE_ATTR = "is_remote";
	public static final String MIME_TYPE_ATTR = "mime_type";
	public static final String IS_HUMAN_READABLE_ATTR = "human_readable";
	public static final String PREFERENCES_TAG = "preferences";

	/**
	 * Creates an empty preferences element.
	 */
	public Preferences(){
		super(PREFERENCES_TAG);
	}

	/**
	 * Null arguments are left out of the element.
	 * @param directory Represents the maps directory path.
	 * @param isRemote Represents whether the source is remote.
	 * @param mimeType Represents the mime type.
	 * @param isHumanReadable Represents whether the output is human readable.
	 */
	public Preferences(String directory, String isRemote, String mimeType,
					   String isHumanReadable){

		// Attributes are added in the order maps_dir, mime_type, is_remote, human_readable,
		// whatever order the arguments come in.
		super(PREFERENCES_TAG);

		List attrib = new ArrayList();

		if (directory != null)
			attrib.add(new Attribute(MAPS_DIR_ATTR, directory));
		if (mimeType != null)
			attrib.add(new Attribute(MIME_TYPE_ATTR, mimeType));
		if (isRemote != null)
			attrib.add(new Attribute(IS_REMOTE_ATTR, isRemote));
		if (isHumanReadable != null)
			attrib.add(new Attribute(IS_HUMAN_READABLE_ATTR, isHumanReadable));

		super.setAttributes(attrib);
	}

	/**
	 * Reads in the preferences data from the passed in element.
	 * @param elem Element whose attributes are copied.
	 */
	public Preferences(Element elem) {
		// The tag name is always "preferences"; only the attributes of elem are taken, not its
		// name or children.
		super(PREFERENCES_TAG);
		// JDOM lets an attribute have one parent, so each is copied.
		for (Iterator it = elem.getAttributes().iterator(); it.hasNext();)
			super.setAttribute((Attribute)((Attribute)it.next()).clone());
	}

	/**
	 * Returns the maps directory path.
	 */
	public String getDirectory() {
		// Each getter returns null when its attribute is absent.
		return super.getAttributeValue(MAPS_DIR_ATTR);
	}

	/**
	 * Returns whether the source is remote.
	 */
	public String isRemote() {
		return super.getAttributeValue(IS_REMOTE_ATTR);
	}

	/**
	 * Returns the mime type.
	 */
	public String getMime() {
		return super.getAttributeValue(MIME_TYPE_ATTR);
	}

	/**
	 * Returns whether the output is human readable.
	 */
	public String isHumanReadable() {
		return super.getAttributeValue(IS_HUMAN_READABLE_ATTR);
	}

	/**
	 * Returns a string representation of these preferences appropriate
	 * for logging.
	 */
	public String logString() {
		// Absent attributes show up as the text "null".
		StringBuffer sb = new StringBuffer();
		sb.append("Preferences: \n");
		sb.append(" Directory: ").append(super.getAttributeValue(MAPS_DIR_ATTR)).append("\n");
		sb.append(" MIME: ").append(super.getAttributeValue(MIME_TYPE_ATTR)).append("\n");
		sb.append(" Remote: ").append(super.getAttributeValue(IS_REMOTE_ATTR)).append("\n");
		sb.append(" Human-Readable: ").append(super.getAttributeValue(IS_HUMAN_READABLE_ATTR)).append("\n");
		return sb.toString();
	}

	/**
	 * Returns true if the directory, mime type, remote and human readable attributes
	 * of this element equal those of the otherPrefs element.
	 */
	public boolean equals(Element otherPrefs) {
		// Throws NullPointerException if this element lacks any of the four attributes; missing
		// attributes on otherPrefs just give false.
		if (super.getAttributeValue(MAPS_DIR_ATTR).equals(otherPrefs.getAttributeValue(MAPS_DIR_ATTR)) &&
			super.getAttributeValue(MIME_TYPE_ATTR).equals(otherPrefs.getAttributeValue(MIME_TYPE_ATTR)) &&
			super.getAttributeValue(IS_REMOTE_ATTR).equals(otherPrefs.getAttributeValue(IS_REMOTE_ATTR)) &&
			super.getAttributeValue(IS_HUMAN_READABLE_ATTR).equals(otherPrefs.getAttributeValue(IS_HUMAN_READABLE_ATTR)))
			return true;

		return false;
	}

}
