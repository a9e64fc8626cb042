/*
 * TagAttribute whose type and starting value come from a public static field of the tag class,
 * named DEFAULT_ plus the upper-cased attribute name, so attribute "size" reads DEFAULT_SIZE. A
 * missing field is rethrown with the class-qualified field name.
 */
package com.zalberio.em.util;

import java.lang.reflect.Field;

import org.jdom.Element;

public class DefaultedTagAttribute extends TagAttribute
{
    private static final String DEFAULT_PREFIX = "DEFAULT_";

    public DefaultedTagAttribute(Element elem, Class tagClass) throws Exception
    {
        super(elem);
        String fieldName = DEFAULT_PREFIX + getName().toUpperCase();
        try
        {
            Field field = tagClass.getField(fieldName);
            type = field.getType();
            value = field.get(null);
        }
        catch(NoSuchFieldException e)
        {
            throw new NoSuchFieldException("Can't find field: "+tagClass.getName()+"."+fieldName);
        }
    }
}
