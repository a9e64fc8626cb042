package com.zalberio.beans.util;

/**
 * Stand-in for the kit's DecimalDocument, written from its callers: a text document that takes
 * only a decimal number.
 */
public class DecimalDocument extends ValidatingDocument
{
    public DecimalDocument()
    {
        super(true, true, false);
    }
}
