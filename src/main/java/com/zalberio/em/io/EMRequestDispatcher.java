package com.zalberio.em.io;

import com.zalberio.util.servlet.ServerConnection;
import com.zalberio.xmlprot.XMLUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ResourceBundle;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This class manages the encoding/decoding/transporting of EMRequests and
 * EMResponses between the client and the server.
 */
public class EMRequestDispatcher
    {
    private static final ResourceBundle bundle = 
        ResourceBundle.getBundle("com.zalberio.em.EMStrings");
    /**
     * Set by the first successful getDispatcher(url) and kept after that. A url passed on later
     * calls is ignored.
     */
    private static EMRequestDispatcher dispatcher;

    private String url;
    
    /**
     * Taken from the server info response. It stays null until that response arrives.
     */
    private static String preferredEncoding;

    private static XMLOutputter xmlOutputter;
    
    /**
     * Private constructor.
     */
    private EMRequestDispatcher(String url) throws IOException 
        {
        this.url = url;
        // make sure we can connect
        ServerConnection sc = new ServerConnection(this.url);
        // Throws IOException when the server cannot be reached, so no instance is created.
        sc.test();
        }
    
    /**
     * Get the singleton instance of this class.
     *
     * @param url  the URL of the server to contact
     */
    public static EMRequestDispatcher getDispatcher(String url)
        {
        // Before a URL has been given successfully, getDispatcher() returns null.
        if ( (dispatcher == null) && (url != null) )
            {
            try
                {
                dispatcher = new EMRequestDispatcher(url);
                
                // The instance is assigned first so that sendRequest can run. The encoding
                // returned here is used for later request bodies.
                ServerInfoRequest infoRequest = new ServerInfoRequest();
                ServerInfoResponse infoResponse = 
                    (ServerInfoResponse)dispatcher.sendRequest(infoRequest);
                    
                preferredEncoding = infoResponse.getPreferredEncoding();
                }
            catch (Exception e)
                {
                System.out.println(bundle.getString("client.msg.cant_connect") + url);
                e.printStackTrace();
                // Any failure clears the instance, including a failed info request, so the next
                // call with a URL tries again.
                dispatcher = null;
                }
            }
        return dispatcher;
        }

    /**
     * Get the singleton instance of this class.
     */
    public static EMRequestDispatcher getDispatcher()
        {
        return getDispatcher(null);
        }

    /**
     * Send a request to the server.
     */
    public EMResponse sendRequest(EMRequest request) throws Exception
        {
        // Each request opens its own connection, which the finally block closes.
        ServerConnection sc = new ServerConnection(url, false);
        try
            {
            HttpURLConnection httpc = sc.open();
            // Headers must be set before the body is written and before getResponseCode.
            // HttpURLConnection rejects request properties once it is connected.
            httpc.setRequestProperty("request-type", request.getType());
            httpc.setRequestProperty("request-version", String.valueOf(request.getVersion()));
            httpc.setRequestProperty("request-caching", String.valueOf(request.getResponseCaching()));

            // Requests that do not implement EMDataIO send headers only.
            if(request instanceof EMDataIO)
                {
                Element xml = ((EMDataIO)request).writeData();
                Document doc = new Document(xml);
                getXMLOutputter().output(doc, sc.getOutputStream());
                }

            // Once the data from the request has been output, then we can
            // query the connection for the response.  Anything but 200 is
            // reported as a server error.
            int code = httpc.getResponseCode();
            if(code != HttpURLConnection.HTTP_OK)
                {
                String message = httpc.getResponseMessage();
                throw new IOException("Server Error: " + message);
                }
            else
                {
                // Construct the response to return back to the requesting
                // component.
                String responseType = httpc.getHeaderField("response-type");
                try
                    {
                    // The response-type header names the class to build, and it needs a public
                    // no-arg constructor. Any failure here, including a missing header, is
                    // rethrown as IOException.
                    Class responseClass = Class.forName(responseType);
                    EMResponse response = (EMResponse)responseClass.newInstance();

                    // Only EMDataIO responses have a body parsed. Others keep their default field
                    // values.
                    if(response instanceof EMDataIO)
                        {
                        SAXBuilder builder = XMLUtils.createSAXBuilder(false);
                        Document doc = builder.build(sc.getInputStream());
                        ((EMDataIO)response).readData(doc.getRootElement());
                        }

                    return response;
                    }
                catch (Exception readError)
                    {
                    readError.printStackTrace();
                    throw new IOException("An error occurred while reading the response from the server: " + responseType);
                    }
                }
            }
        finally
            {
            sc.close();
            }
        }

    public XMLOutputter getXMLOutputter()
        {
        // The outputter is cached only once an encoding is known. Until then each call gets a new
        // default one, so a later encoding is still picked up.
        if (xmlOutputter == null)
            {
            if (preferredEncoding == null)
                {
                return new XMLOutputter("", false);
                }
            else
                {
                xmlOutputter = new XMLOutputter("", false, preferredEncoding);

                }
            }
        return xmlOutputter;
        }

    /**
     * Get the URL associated with this request dispatcher.
     */
    public String getURL()
        {
        return url;
        }
    }
