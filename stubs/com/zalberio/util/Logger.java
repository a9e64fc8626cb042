package com.zalberio.util;

import javax.servlet.ServletContext;

/**
 * Stand-in for the kit's Logger, written from its callers. A message is written when its level
 * is at least as important as the chosen one (a lower number is more important): to the servlet
 * context's log once createLogger has run, to standard output before that.
 */
public class Logger
{
    public static class Level
    {
        private int level;

        Level(int level)
        {
            this.level = level;
        }

        public int getLevel()
        {
            return level;
        }
    }

    public static final Level LOG_LEVEL_FATAL = new Level(1);
    public static final Level LOG_LEVEL_ERROR = new Level(2);
    public static final Level LOG_LEVEL_WARN = new Level(3);
    public static final Level LOG_LEVEL_INFO = new Level(4);
    public static final Level LOG_LEVEL_DEBUG = new Level(5);
    public static final Level DEFAULT_LOG_LEVEL = LOG_LEVEL_INFO;

    private static ServletContext context;
    private static int chosenLevel = DEFAULT_LOG_LEVEL.getLevel();

    public static void createLogger(ServletContext servletContext, int level)
    {
        context = servletContext;
        chosenLevel = level;
    }

    public static void log(String message, Level level)
    {
        log(message, null, level);
    }

    public static void log(String message, Throwable error, Level level)
    {
        if (level.getLevel() > chosenLevel)
            return;
        if (context != null)
        {
            if (error == null)
                context.log(message);
            else
                context.log(message, error);
        }
        else
        {
            System.out.println(message);
            if (error != null)
                error.printStackTrace(System.out);
        }
    }
}
