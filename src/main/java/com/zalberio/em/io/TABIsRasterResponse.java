package com.zalberio.em.io;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Indicates whether the tab file is Raster 
 */
public class TABIsRasterResponse extends EMResponseImpl implements EMDataIO
{
 // Check if the file is Raster
  private boolean raster;

  // tags
  private final static String isRasterTag = "is-raster";

/**
 * Create an empty TABIsRasterResponse
 */
public TABIsRasterResponse()
{
}

/**
 * Creates an TABIsRasterResponse that indicates whether the tested TAB file references a raster
 *
 * @param isRaster <code>true</code> if the tested TAB file references a raster,
 *                  <code>false</code> if it does not
 */
public TABIsRasterResponse( boolean isRaster )
{
  // The flag is stored as given and is reported by isRaster.
  this.raster = isRaster;
}

/**
 * Returns <code>true</code> if the tested TAB file references a raster,
 * <code>false</code> if it does not
 *
 * @return <code>true</code> if the tested TAB file references a raster,
 * <code>false</code> if it does not
 */
public boolean isRaster()
{
  return raster;
}

/**
 * Composes a <code>&lt;data&gt;</code> DOM fragment for marshalling this <code>EMDataIO</code>
 *
 * @return the <code>&lt;data&gt;...&lt;/data&gt;</code> DOM fragment
 */
public Element writeData() throws JDOMException
{
  Element data = new Element( XML_NAME );

  Element isRaster = new Element( isRasterTag );
  // The flag is written as the exact text "true" or "false".
  isRaster.setText( raster ? "true" : "false" );

  data.addContent( isRaster );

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
  // The is-raster child must be present. Only the exact lowercase text "true" reads as raster.
  raster = data.getChildText( isRasterTag ).equals( "true" );
}
}
