package com.zalberio.em.client;

import com.zalberio.em.TestServer;
import java.util.Iterator;
import javax.swing.JFrame;

/**
 * One client, started on its own against the test server as a user starts it, shared by the
 * client tests.
 */
public class TestClient
{
    /**
     * Created once and never closed, since closing ends the program. Tests that close a client
     * create their own.
     */
    private static EMClient client;

    public static synchronized EMClient get() throws Exception
    {
        if (client == null)
            client = new EMClient(new String[] { TestServer.url() });
        return client;
    }

    public static JFrame frame() throws Exception
    {
        return EMClient.getFrame(get());
    }

    /**
     * Returns the first panel of the type, in the client's panel order.
     */
    public static <T> T panel(Class<T> type) throws Exception
    {
        for (Iterator it = EMClient.getPanels(get()).iterator(); it.hasNext();)
        {
            Object panel = it.next();
            if (type.isInstance(panel))
                return type.cast(panel);
        }
        throw new AssertionError("no panel " + type);
    }
}
