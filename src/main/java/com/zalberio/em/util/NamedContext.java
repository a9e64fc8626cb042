package com.zalberio.em.util;

/**
 * Holds a name together with a context flag stored as a string.
 */

public class NamedContext {

  private String name = null;
  private String context = null;

  public NamedContext(){
  }

  public NamedContext(String name, String context) {
    this.name = name;
    this.context = context;
  }

  public NamedContext(String name, boolean isContext) {
    this.name = name;
    context = (isContext ? "true" : "false");
  }

  public String getName() {
    return name;
  }

  public String isContext() {
    return context;
  }

  public String toString() {
    return name;
  }

  /**
   * Matches on name only, ignoring case, and ignores context; throws if this name is null.
   */
  public boolean equals(Object other) {
    if(other instanceof NamedContext && name.equalsIgnoreCase(((NamedContext)other).getName()))
      return true;
    else
      return false;
  }

  /**
   * Agrees with equals: names that differ only in case have the same hash code.
   */
  public int hashCode() {
    return name.toLowerCase().hashCode();
  }

}
