/*
 * One attribute of a custom tag: name, required flag, type and typed value. The Element
 * constructor reads the name and required child texts of a tag definition and leaves type and
 * value to a subclass. set and toXML restore and save the "attribute" form with name, required,
 * type and value attributes. Values go in and out as text through setValueFromString and toString,
 * which is how editors and saved files exchange them.
 */
package com.zalberio.em.util;

import com.zalberio.xml.XmlSerializable;

import java.text.DateFormat;
import java.util.Date;

import org.jdom.Element;
import org.jdom.JDOMException;

public class TagAttribute implements XmlSerializable
{
	private static final String NAME_ELEMENT = "name";
	private static final String REQUIRED_ELEMENT = "required";
    public static final String XML_NAME = "attribute";
	private static final String REQUIRED_ATTRIBUTE = "required";
	private static final String TYPE_ATTRIBUTE = "type";
	private static final String VALUE_ATTRIBUTE = "value";

	private String name;
	private boolean required;

	// These are declared protected for DefaultedTagAttribute;
	protected Class type;
	protected Object value;

	public TagAttribute(Element elem)
	{
		name = elem.getChild(NAME_ELEMENT, elem.getNamespace()).getText();
		// The text counts as true only for "true" in any case; a missing required child gives
		// false.
		required = (new Boolean(elem.getChildText(REQUIRED_ELEMENT, elem.getNamespace()))).booleanValue();
	}

	public TagAttribute()
	{

	}

	/**
	 * The required attribute must be present. Any failure in reading type or value, such as a
	 * missing type attribute, is rethrown as a JDOMException. A missing value attribute leaves the
	 * value null.
	 */
	public void set(Element elem) throws JDOMException
	{
		name = elem.getAttributeValue(NAME_ELEMENT);
		required = elem.getAttribute(REQUIRED_ATTRIBUTE).getBooleanValue();
		try
		{
			setTypeFromString(elem.getAttributeValue(TYPE_ATTRIBUTE));
			setValueFromString(elem.getAttributeValue(VALUE_ATTRIBUTE));
		}
		catch (Exception e)
		{
			throw new JDOMException(e.getMessage());
		}
	}

	public Element toXML()
	{
		Element elem = new Element(XML_NAME);
		elem.setAttribute(NAME_ELEMENT,name);
		elem.setAttribute(REQUIRED_ATTRIBUTE,String.valueOf(required));
		elem.setAttribute(TYPE_ATTRIBUTE,type.getName());
		// A null value writes no value attribute, which set reads back as null.
		if(value != null)elem.setAttribute(VALUE_ATTRIBUTE,toString());
		return elem;
	}

	public String getName()
	{
		return name;
	}

	public boolean isRequired()
	{
		return required;
	}

	public Class getType()
	{
		return type;
	}

	public Object getValue()
	{
		return value;
	}

	public void setType(Class type)
	{
		this.type = type;
	}

	/**
	 * Primitive names are mapped by hand because Class.forName does not load them; any other text
	 * must be a fully qualified class name such as java.lang.String.
	 */
	public void setTypeFromString(String typeString) throws Exception
	{
		if(typeString.equals("boolean"))
		{
			setType(boolean.class);
			return;
		}
		if(typeString.equals("int"))
		{
			setType(int.class);
			return;
		}
		if(typeString.equals("double"))
		{
			setType(double.class);
			return;
		}
		if(typeString.equals("float"))
		{
			setType(float.class);
			return;
		}
		if(typeString.equals("char"))
		{
			setType(char.class);
			return;
		}
		if(typeString.equals("short"))
		{
			setType(short.class);
			return;
		}
		if(typeString.equals("long"))
		{
			setType(long.class);
			return;
		}
		if(typeString.equals("byte"))
		{
			setType(byte.class);
			return;
		}
		setType(Class.forName(typeString));
	}

	public String toString()
	{
		// A date prints in the short format that setValueFromString parses.
		if(value instanceof Date)return DateFormat.getInstance().format((Date)value);
		return value != null ? value.toString() : "";
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	/**
	 * Parses the text into the boxed class for the current type, treating a primitive and its
	 * wrapper alike; null text clears the value. A char takes only the first character, so ""
	 * throws. Numeric text that does not parse throws NumberFormatException and keeps the old
	 * value. A type outside the list, or none, throws.
	 */
	public void setValueFromString(String str) throws Exception
	{
		if(str != null)
		{
			if(type == String.class)
			{
				setValue(str);
				return;
			}
			if((type == Boolean.class) || (type == boolean.class))
			{
				setValue(new Boolean(str));
				return;
			}
			if((type == Integer.class) || (type == int.class))
			{
				setValue(new Integer(str));
				return;
			}
			if((type == Double.class) || (type == double.class))
			{
				setValue(new Double(str));
				return;
			}
			if((type == Float.class) || (type == float.class))
			{
				setValue(new Float(str));
				return;
			}
			if((type == Long.class) || (type == long.class))
			{
				setValue(new Long(str));
				return;
			}
			if((type == Short.class) || (type == short.class))
			{
				setValue(new Short(str));
				return;
			}
			if((type == Character.class) || (type == char.class))
			{
				setValue(new Character(str.charAt(0)));
				return;
			}
			if((type == Byte.class) || (type == byte.class))
			{
				setValue(new Byte(str));
				return;
			}
			if(type == Date.class)
			{
				setValue(DateFormat.getInstance().parse(str));
				return;
			}

			throw new Exception("Unkown type: "+(type != null ? type.getName() : null));
		}
		else
		{
			setValue(null);
		}
	}


}
