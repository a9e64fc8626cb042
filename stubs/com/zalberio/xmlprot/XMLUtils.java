package com.zalberio.xmlprot;

import java.nio.charset.Charset;
import org.jdom.input.SAXBuilder;

/**
 * Stand-in for the kit's XMLUtils, written from its callers.
 */
public class XMLUtils
{
    public static SAXBuilder createSAXBuilder(boolean validate)
    {
        return new SAXBuilder(validate);
    }

    /**
     * The platform's default encoding by its MIME name, such as "UTF-8".
     */
    public static String getPlatformDefaultEncodingAsMIME()
    {
        return Charset.defaultCharset().name();
    }
}
