/*
 * Checks that the default /ems context, whose web.xml keeps every init-param, allows all three
 * panels in this order, unlike EMServletTest's "other" context without named_resource.
 */
package com.zalberio.em;

import static org.junit.Assert.assertEquals;

import com.zalberio.em.io.AllowedPanelsRequest;
import com.zalberio.em.io.AllowedPanelsResponse;
import com.zalberio.em.io.EMRequestDispatcher;
import java.util.Arrays;
import org.junit.Test;

public class StartTest
{
    @Test
    public void theServerAllowsTheThreePanels() throws Exception
    {
        EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher(TestServer.url());
        AllowedPanelsResponse response = (AllowedPanelsResponse) dispatcher.sendRequest(new AllowedPanelsRequest());
        assertEquals(Arrays.asList("com.zalberio.em.client.mapdefs.MapDefPanel",
                                   "com.zalberio.em.client.appbuilder.AppBuilderPanel",
                                   "com.zalberio.em.client.namedres.NamedResourcesPanel"), response.getPanels());
    }
}
