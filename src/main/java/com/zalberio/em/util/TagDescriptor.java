/*
 * Builds a tag description from a tag library element and a preferences element. The preferences
 * supply the icon, required services, allowed context and editor class. Each attribute declared in
 * the tag metadata becomes a ReflectiveTagAttribute, paired with the preferences child of the same
 * name.
 */
package com.zalberio.em.util;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * A TagWidget that also reads its settings and attribute values from an
 * xml preferences element (jdom element).
 */

public class TagDescriptor extends TagWidget {
  protected static final String ICON_ATTR = "icon";
  protected static final String REQUIRED_SERVICES_ATTR = "required_services";
  protected static final String ALLOWED_CONTEXT_ATTR = "allowed_context";
  protected static final String EDITOR_ATTR = "editor";
  protected static final String NAME_ATTR = "name";


  /**
   * prefs must not be null, because its attributes are read without a check. A required_services
   * or allowed_context value that is not an integer makes getIntValue throw, and the constructor
   * fails.
   */
  public TagDescriptor(Element tagElement, Element prefs, FilteredTagLib tagLib) throws Exception {
    super(tagElement, tagLib);
    super.iconPath = prefs.getAttributeValue(ICON_ATTR);
    Attribute services = prefs.getAttribute(REQUIRED_SERVICES_ATTR);
    // When either integer attribute is missing, the value left by the superclass stays in place.
    if (services != null)
      super.requiredServices = services.getIntValue();
    Attribute context = prefs.getAttribute(ALLOWED_CONTEXT_ATTR);
    if (context != null)
      super.allowedContext = context.getIntValue();

    super.editorClassName = prefs.getAttributeValue(EDITOR_ATTR);

    // Metadata attributes are looked up in the tag element's namespace, but preferences children
    // are looked up by plain name.
    Iterator attrMetadataIt = tagElement.getChildren(ATTRIBUTE_ELEMENT, tagElement.getNamespace()).iterator();
    List attrPrefsList = prefs.getChildren(ATTRIBUTE_ELEMENT);

    while (attrMetadataIt.hasNext()) {
      Element attrElement = (Element) attrMetadataIt.next();
      Element prefsElement = null;

      // Each metadata attribute searches the prefs from the start, so prefs may list attributes in
      // any order.
      if (attrPrefsList != null) {
        prefsElement = findByName(attrPrefsList.iterator(),
                                  attrElement.getChildText("name", attrElement.getNamespace()));
      }

      // A metadata attribute with no matching preferences entry gets a null prefs element, so its
      // value is not set from preferences.
      super.attributes.add(new ReflectiveTagAttribute(attrElement, prefsElement, super.tagClass));
    }
  }

  private Element findByName(Iterator list, String name) throws Exception {
    while(list.hasNext()) {
      Element e = (Element) list.next();
      // Names match ignoring case, and the first match wins.
      if (e.getAttributeValue(NAME_ATTR).equalsIgnoreCase(name))
        return e;
    }

    return null;
  }
}
