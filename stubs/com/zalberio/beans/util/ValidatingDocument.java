package com.zalberio.beans.util;

import java.awt.Toolkit;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Stand-in for the kit's ValidatingDocument, written from its callers: a text document that
 * takes only a number (whole unless decimals are allowed, negative only if allowed). Input that
 * would make it something else is dropped, with a beep unless the document is silent.
 */
public class ValidatingDocument extends PlainDocument
{
    private boolean allowNegative;
    private boolean allowDecimal;
    private boolean silent;

    public ValidatingDocument()
    {
        this(true, false, false);
    }

    public ValidatingDocument(boolean allowNegative, boolean allowDecimal, boolean silent)
    {
        this.allowNegative = allowNegative;
        this.allowDecimal = allowDecimal;
        this.silent = silent;
    }

    public void setSilent(boolean silent)
    {
        this.silent = silent;
    }

    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
    {
        if (text == null)
            return;
        String result = getText(0, offset) + text + getText(offset, getLength() - offset);
        String pattern = (allowNegative ? "-?" : "") + "[0-9]*" + (allowDecimal ? "(\\.[0-9]*)?" : "");
        if (result.matches(pattern))
            super.insertString(offset, text, attributes);
        else if (!silent)
            Toolkit.getDefaultToolkit().beep();
    }
}
