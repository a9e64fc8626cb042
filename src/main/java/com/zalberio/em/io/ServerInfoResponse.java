package com.zalberio.em.io;

import java.util.Locale;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Encapsulates information about the server's environment
 */
public class ServerInfoResponse extends EMResponseImpl implements EMDataIO
{

 // the name of the server's operating system
  private String osName;

 // the version of the server's operating system
  private String osVersion;

 // the architecture of the server's operating system
  private String osArchitecture;

 // the file separator used by the server's operating system
  private char separatorChar;

 // the home directory of the server's Java installation
  private String javaHome;

 // the version of the server's Java Runtime Environment
  private String jreVersion;

 // the vendor of the server's Java Runtime Environment
  private String jreVendor;

 // the Locale of the server
  private Locale locale;

 // the preferred encoding format on the server
  private String preferredEncoding;

  // tags
  private final static String osTag = "os";
  private final static String nameAttribute = "name";
  /**
   * "ver" is used on both the os and java elements. Each is read from its own element, so they do
   * not clash.
   */
  private final static String versionAttribute = "ver";
  private final static String architectureAttribute = "arch";
  /**
   * The separator travels as a one-character string.
   */
  private final static String separatorAttribute = "separator";

  private final static String javaTag = "java";
  private final static String homeAttribute = "home";
  private final static String vendorAttribute = "vendor";

  private final static String localeTag = "locale";
  private final static String languageAttribute = "language";
  private final static String countryAttribute = "country";
  private final static String variantAttribute = "variant";
  /**
   * The encoding is written as child text, not as an attribute.
   */
  private final static String encodingTag = "encoding";
  
/**
 * Create an empty ServerInfoResponse
 */
public ServerInfoResponse()
{
}

/**
 * Creates a ServerInfoResponse for given parameters
 *
 * @param osName the name of the server's operating system
 * @param osVersion the version of the server's operating system
 * @param osArchitecture the architecture of the server's operating system
 * @param separatorChar the file separator used by the server's operating system
 * @param javaHome the home directory of the server's Java installation
 * @param jreVersion the version of the server's Java Runtime Environment
 * @param jreVendor the vendor of the server's Java Runtime Environment
 * @param locale the Locale of the server
 * @param preferredEncoding the preferred encoding format on server for saving and reading files on the system
 */
public ServerInfoResponse( String osName, String osVersion, String osArchitecture,
                           char separatorChar,
                           String javaHome, String jreVersion, String jreVendor, 
                           Locale locale, String preferredEncoding )
{
  // All values are stored as given. writeData needs locale to be non-null, because it reads the
  // locale's parts.
  this.osName = osName;
  this.osVersion = osVersion;
  this.osArchitecture = osArchitecture;
  this.separatorChar = separatorChar;

  this.javaHome = javaHome;
  this.jreVersion = jreVersion;
  this.jreVendor = jreVendor;
  
  this.locale = locale;
  
  this.preferredEncoding = preferredEncoding;
}

/**
 * Returns the name of the server's operating system
 *
 * @return the name of the server's operating system
 */
public String getOSName()
{
  return osName;
}

/**
 * Returns the version of the server's operating system
 *
 * @return the version of the server's operating system
 */
public String getOSVersion()
{
  return osVersion;
}

/**
 * Returns the architecture of the server's operating system
 *
 * @return the architecture of the server's operating system
 */
public String getOSArchitecture()
{
  return osArchitecture;
}

/**
 * Returns the file separator used by the server's operating system
 *
 * @return the file separator used by the server's operating system
 */
public char getSeparatorChar()
{
  return separatorChar;
}

/**
 * Returns the home directory of the server's Java installation
 *
 * @return the home directory of the server's Java installation
 */
public String getJavaHome()
{
  return javaHome;
}

/**
 * Returns the version of the server's Java Runtime Environment
 *
 * @return the version of the server's Java Runtime Environment
 */
public String getJREVersion()
{
  return jreVersion;
}

/**
 * Returns the vendor of the server's Java Runtime Environment
 *
 * @return the vendor of the server's Java Runtime Environment
 */
public String getJREVendor()
{
  return jreVendor;
}

/**
 * Returns the Locale object of the server
 *
 * @return the Locale object of the server
 */
public Locale getLocale()
{
  return locale;
}

/**
 * Returns the preferred encoding format on the server for reading and
 * writing files on the system
 *
 * @return the preferred encoding format on the server for reading and
 * writing files on the system
 */
public String getPreferredEncoding()
{
  return this.preferredEncoding;
}

/**
 * Composes a <code>&lt;data&gt;</code> DOM fragment for marshalling this <code>EMDataIO</code>
 *
 * @return the <code>&lt;data&gt;...&lt;/data&gt;</code> DOM fragment
 */
public Element writeData() throws JDOMException
{
  Element data = new Element( XML_NAME );

  Element os = new Element( osTag );
  os.setAttribute( nameAttribute, osName );
  os.setAttribute( versionAttribute, osVersion );
  os.setAttribute( architectureAttribute, osArchitecture );
  // The char becomes a one-character string, so '/' is written as "/".
  os.setAttribute( separatorAttribute, new String( new char[] { separatorChar } ) );
  data.addContent( os );

  Element java = new Element( javaTag );
  java.setAttribute( homeAttribute, javaHome );
  java.setAttribute( versionAttribute, jreVersion );
  java.setAttribute( vendorAttribute, jreVendor );
  data.addContent( java );

  Element locale = new Element( localeTag );
  // The Locale getters return "" rather than null for unset parts, so all three attributes are
  // always written. For example, Locale("en", "US") gives language "en", country "US" and variant
  // "".
  locale.setAttribute( languageAttribute, this.locale.getLanguage() );
  locale.setAttribute( countryAttribute, this.locale.getCountry() );
  locale.setAttribute( variantAttribute, this.locale.getVariant() );
  data.addContent( locale );

  Element encoding = new Element( encodingTag );
  // This is written as element text so that readData can read it with getChildText.
  encoding.setText( preferredEncoding );
  data.addContent( encoding );

  return data;
}

/**
 * Reconstitutes this <code>EMDataIO</code> from a <code>&lt;data&gt;</code>
 * DOM fragment
 *
 * @param data the data <code>Element</code> from which data is read
 */
public void readData( Element data ) throws JDOMException
{
  Element os = data.getChild( osTag );
  // The os element must be present. A missing attribute reads as null.
  osName = os.getAttributeValue( nameAttribute );
  osVersion = os.getAttributeValue( versionAttribute );
  osArchitecture = os.getAttributeValue( architectureAttribute );
  // The separator attribute must exist and be non-empty. Only its first character is kept.
  separatorChar = os.getAttributeValue( separatorAttribute ).charAt( 0 );

  Element java = data.getChild( javaTag );
  // The java element must be present. A missing attribute reads as null.
  javaHome = java.getAttributeValue( homeAttribute );
  jreVersion = java.getAttributeValue( versionAttribute );
  jreVendor = java.getAttributeValue( vendorAttribute );
  
  Element locale = data.getChild( localeTag );
  String language = locale.getAttributeValue( languageAttribute );
  String country = locale.getAttributeValue( countryAttribute );
  String variant = locale.getAttributeValue( variantAttribute );

  // The Locale constructor throws on null, so all three locale attributes must be present. Empty
  // strings are accepted.
  this.locale = new Locale( language, country, variant );
  
  // A missing encoding element leaves preferredEncoding null instead of failing.
  this.preferredEncoding = data.getChildText( encodingTag );
}
}
