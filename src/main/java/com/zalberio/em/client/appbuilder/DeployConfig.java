/*
 * Holds every deployment option for a generated application in plain fields with getter and setter
 * pairs, separate from the key/value table inherited from Properties. Title and description are
 * fixed by the protected constructor, and every other value starts at the Java default (null,
 * false or 0) until its setter is called. Only setForwardingContext changes its input before
 * storing it.
 */
package com.zalberio.em.client.appbuilder;

import java.util.List;
import java.util.Properties;

import org.jdom.Element;

/**
 * This class represents all the deployment configuration options.
 */
public class DeployConfig extends Properties {

    /**
     * Title and description have no setters, so they keep the values given to the constructor.
     */
    private String title;
    private String description;
    /**
     * The JSP text and the JSP element are set separately; nothing in this class keeps one derived
     * from the other.
     */
    private String jsp;
    private Element jspElement;
    /**
     * A raw List, so the type of its elements is not checked here.
     */
    private List widgets;

    // WAR file settings
    private String warFile;
    private String jspFile;

    // directory settings
    private String directory;

    // global settings
    private boolean useForwarding;
    /**
     * Stored with a leading slash once setForwardingContext has been called.
     */
    private String forwardingContext;
    private String forwardingAlias;
    private boolean customLocation;
    private String url;
    /**
     * Reads as 0 until setTimeout is called.
     */
    private int timeout;
    private String defaultMapFile;
    private String emsDirectory;
    private String mapXtremeUrl;
    private String mapMarkerUrl;
    private String routingUrl;
    private String serverEncoding;

    /**
     * Protected, so only subclasses or classes in this package can create a configuration.
     */
    protected DeployConfig(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setJSP(String content) {
        this.jsp = content;
    }

    public String getJSP() {
        return jsp;
    }

    public void setJSPElement(Element element) {
        this.jspElement = element;
    }

    public Element getJSPElement() {
        return jspElement;
    }

    public void setWidgets(List widgets) {
        this.widgets = widgets;
    }

    public List getWidgets() {
        return widgets;
    }

    public void setWARFile(String warFile) {
        this.warFile = warFile;
    }

    public String getWARFile() {
        return warFile;
    }

    public void setJSPFile(String jspFile) {
        this.jspFile = jspFile;
    }

    public String getJSPFile() {
        return jspFile;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }

    public void setUseForwarding(boolean useForwarding) {
        this.useForwarding = useForwarding;
    }

    public boolean isUseForwarding() {
        return useForwarding;
    }

    public void setCustomLocation(boolean custom) {
        this.customLocation = custom;
    }

    public boolean isCustomLocation() {
        return customLocation;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setDefaultMapFile(String defaultMapFile) {
        this.defaultMapFile = defaultMapFile;
    }

    public String getDefaultMapFile() {
        return defaultMapFile;
    }

    public void setEMSDirectory(String emsDirectory) {
        this.emsDirectory = emsDirectory;
    }

    public String getEMSDirectory() {
        return emsDirectory;
    }

    public void setMapXtremeURL(String mapXtremeUrl) {
        this.mapXtremeUrl = mapXtremeUrl;
    }

    public String getMapXtremeURL() {
        return mapXtremeUrl;
    }

    public void setForwardingContext(String forwardingContext) {
        this.forwardingContext = forwardingContext;
        // A missing leading slash is added, so "maps" becomes "/maps" while "/maps" is kept as
        // given and an empty string becomes "/"; the argument must not be null, since startsWith
        // is called on it.
        if (!this.forwardingContext.startsWith("/")) {
        	this.forwardingContext = "/" + this.forwardingContext;
        }
    }

    public String getForwardingContext() {
        return forwardingContext;
    }

    public void setForwardingAlias(String forwardingAlias) {
        this.forwardingAlias = forwardingAlias;
    }

    public String getForwardingAlias() {
        return forwardingAlias;
    }

    public void setMapMarkerURL(String mapMarkerUrl) {
        this.mapMarkerUrl = mapMarkerUrl;
    }

    public String getMapMarkerURL() {
        return mapMarkerUrl;
    }

    public void setRoutingURL(String routingUrl) {
        this.routingUrl = routingUrl;
    }

    public String getRoutingURL() {
        return routingUrl;
    }

    public void setServerEncoding(String serverEncoding) {
        this.serverEncoding = serverEncoding;
    }

    public String getServerEncoding() {
        return serverEncoding;
    }
}
