package com.zalberio.util;

/**
 * Stand-in for the kit's StringUtils, written from its callers.
 */
public class StringUtils
{
    /**
     * Replaces the occurrences of target in source by replacement: all of them when all is
     * true, else the first one only.
     */
    public static String replace(String source, String target, String replacement, boolean all)
    {
        StringBuffer result = new StringBuffer();
        int from = 0;
        int at;
        while ((at = source.indexOf(target, from)) != -1)
        {
            result.append(source.substring(from, at)).append(replacement);
            from = at + target.length();
            if (!all)
                break;
        }
        return result.append(source.substring(from)).toString();
    }
}
