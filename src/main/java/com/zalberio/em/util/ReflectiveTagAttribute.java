/*
 * Builds a tag attribute from XML metadata, takes its type from the one parameter of the tag
 * class's matching public setter, then reads its value from the preferences element when one is
 * given.
 */
package com.zalberio.em.util;

import java.lang.reflect.Method;

import org.jdom.Element;

public class ReflectiveTagAttribute extends TagAttribute {
  private static final String VALUE_ATTR = "value";

  public ReflectiveTagAttribute(Element xmlMetadata, Element preferences, Class tagClass) throws Exception {
    super(xmlMetadata);
    findSetterType(tagClass);

    if (preferences != null)
      setValueFromString(preferences.getAttributeValue(VALUE_ATTR));
  }

  private void findSetterType(Class tagClass) throws Exception {
    Method[] methods = tagClass.getMethods();

    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];

      // Only the first setter whose name matches ignoring case is checked; with no match, the type
      // stays unset and nothing is thrown.
      if (m.getName().equalsIgnoreCase("set" + getName())) {
        Class[] params = m.getParameterTypes();

        if (params.length == 1)
          super.type = params[0];
        else
          throw new Exception("can't find set" + getName() + "(<param>) method in " + tagClass.getName());

        return;
      }
    }
  }
}
