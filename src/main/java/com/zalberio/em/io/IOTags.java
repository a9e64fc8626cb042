package com.zalberio.em.io;

/** Interface that contains the Tag names for the XML for input/output.
 */
public interface IOTags 
    {
    /**
     * IOUtils composes and resolves recent-map elements with these names, so both sides must
     * agree.
     */
    public static final String CONTAINER = "container";
    public static final String DIRECTORY = "directory";
    public static final String RECENT_MAP = "recent-map";     
    public static final String RECENT_MAPS = "recent-maps";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String FILE = "file";
    }
