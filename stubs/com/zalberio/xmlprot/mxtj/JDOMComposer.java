package com.zalberio.xmlprot.mxtj;

import java.io.IOException;
import java.io.OutputStream;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Stand-in for the kit's JDOMComposer, written from its callers: composes an object as a JDOM
 * element and writes it as an XML document.
 */
public abstract class JDOMComposer
{
    public abstract Element compose();

    public void toStream(OutputStream out, String encoding, boolean humanReadable) throws IOException
    {
        XMLOutputter outputter = new XMLOutputter(humanReadable ? "  " : "", humanReadable, encoding);
        outputter.output(new Document(compose()), out);
    }
}
