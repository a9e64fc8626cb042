/*
 * Supplies the English user-interface text for the Enterprise Manager client as key/value pairs
 * through the standard ResourceBundle mechanism. Keys use dot-separated prefixes that group the
 * text by screen: general buttons, the client window, the map definitions panel and its
 * preferences, the map chooser, the map options and named-layer dialogs, the web application
 * wizard steps, the named resources panel, and the tag editors. Callers obtain the bundle with
 * ResourceBundle.getBundle and call getString with a key. A key that is absent from the table
 * makes getString throw MissingResourceException rather than return null.
 */
package com.zalberio.em;

import java.util.ListResourceBundle;

/**
 * Because ListResourceBundle is used, ResourceBundle.getBundle finds this class by its fully
 * qualified name as the base bundle. A locale-specific sibling class, for example one with a
 * language suffix, would override individual keys. Any key that sibling does not define falls back
 * to the value here. Some values keep leading or trailing spaces, such as " Tag Editor" and
 * "Template Name: ". Those spaces are returned exactly as written, so callers that join them to
 * other text depend on them. ListResourceBundle does not allow a null key or value in the table.
 * If a key appears twice, the later entry replaces the earlier one when the lookup map is built.
 */
public class EMStrings extends ListResourceBundle
{
  /**
   * The Object array of resource entries.
   */
  static final Object [][] resourceEntries =
  {
    
    {"general.colon",            ":"},
    {"general.button.cancel",    "Cancel"},
    {"general.button.ok",        "OK"},
    {"general.button.save",      "Save"},
    
    
    //  The strings below are for Enterprise Manager client.  
    
    {"client.title",             "Enterprise Manager Client"},
    {"client.prompt.servlet_url",   "Please enter the URL of the Enterprise Manager servlet:"},
    {"client.msg.connected",        "Successfully connected to the Enterprise Manager servlet: "},
    {"client.msg.cant_connect",     "Failed to connect to the Enterprise Manager servlet:"},
    {"client.msg.no_panels",        "There are no panels to add to the client UI."},
    {"client.msg.exiting",          "Exiting..."},  
    
    
    // The strings below are for map defs panel.
    
    {"panel.mapdefs.title",         "Map Definitions"},
    {"panel.mapdefs.chooser.maps_files",  "Map Definition & Geoset Files"},
    {"panel.mapdefs.chooser.mdf_files",   "Map Definition Files"},
    {"panel.mapdefs.chooser.gst_files",   "Geoset Files"},
    {"panel.mapdefs.chooser.named_res_tab",   "Named"},
    {"panel.mapdefs.new.description",  "New"},
    {"panel.mapdefs.load_title",   "Open Map Definition or Geoset"},
    {"panel.mapdefs.load.description", "Open..."},
    {"panel.mapdefs.save_title",   "Save Map Definition or Geoset"},
    {"panel.mapdefs.save.description", "Save..."},
    {"panel.mapdefs.saveas.description", "Save As..."},
    {"panel.mapdefs.save_named_layer.description", "Save Named Layer..."},
    {"panel.mapdefs.print.description", "Print..."},
    {"panel.mapdefs.map_options.description", "Map Options..."},
    {"panel.mapdefs.statusbar.label.zoom", "Zoom:"},
    {"panel.mapdefs.statusbar.label.center", "Center:"},
    
    // The following strings are for map defs, preferences dialog.
    
    {"panel.mapdefs.preferences.title",   "Preferences"},
    {"panel.mapdefs.preferences.description", "Preferences..."},
    {"panel.mapdefs.preferences.directory.title", "Select Default Map Directory"},
    {"panel.mapdefs.preferences.label.default_maps_directory",   "Default Map Directory:"},
    {"panel.mapdefs.preferences.label.mime_type",   "MIME Type for Remote Rendering:"},
    {"panel.mapdefs.preferences.label.render_locally",   "Render Maps Locally"},
    {"panel.mapdefs.preferences.label.render_remotely",   "Render Maps Remotely"},
    
    // The strings below are for the map chooser dialog.
    
    {"mapchooser.tab.recent.title",      "Recent"},
    {"mapchooser.tab.recent.label.recent_maps",      "Recent Maps:"},
    {"mapchooser.tab.recent.label.name",      "Name"},
    {"mapchooser.tab.recent.label.container",      "Container"},
    {"mapchooser.tab.recent.label.type",      "Type"},
    {"mapchooser.tab.recent.type.file",      "File"},
    {"mapchooser.tab.recent.title.no_map_selected",      "No Map Selected"},
    {"mapchooser.tab.recent.msg.no_map_selected",      "Please select a recent map."},
    {"mapchooser.tab.recent.title.no_maps",      "No Maps"},
    {"mapchooser.tab.recent.msg.no_maps",      "There are no recent maps."},
    {"mapchooser.tab.recent.button.remove",      "Remove"},
    
    
    
    // The following strings are for the map options dialog.
    
    {"dialog.map_options.title",      "Map Options"},
    {"dialog.map_options.label.units",   "Distance Units:"},
    {"dialog.map_options.label.coordsys",   "Display CoordSys:"},
    
    
    // The following strings are for the save named layer dialog.
    
    {"dialog.save_named_layer.title",            "Save Named Layer"},
    {"dialog.save_named_layer.label.choose_layer",  "Choose a Layer to Save:"},
    {"dialog.save_named_layer.button.next",         "Next >"},

    
    // The following strings are for wizard to add new layer.
    
    {"wizard.addlayer.other_settings",  "Specify Other Layer Settings"},
    {"wizard.addlayer.title",           "Add Remote Layer Wizard"},
    
    
    
    // The strings below are for application builder panel.
    
    {"panel.appbuilder.title",          "Web Applications"},
    {"panel.appbuilder.button.newapp",  "Create New Web Application..."},
    {"panel.appbuilder.button.delete",  "Delete"},
    {"panel.appbuilder.button.launch",  "Launch"},
    
    {"panel.appbuilder.label.confirm_deletion",  "Are you sure you want to delete this web application?"},
    {"panel.appbuilder.label.deleted_war",       "WAR file has been deleted."},
    {"panel.appbuilder.label.deleted_context",    "Application context has been deleted."},
    {"panel.appbuilder.label.deleted_war_and_context",    "WAR file and application context have been deleted."},
    
    
    
    
    // The strings below pertain to the web application wizard.
    
    {"wizard.appbuilder.title",   "Web Application Wizard"},
    {"wizard.appbuilder.label.deployment_directory",    "Deployment Directory:"},
    {"wizard.appbuilder.label.existing_web_applications",     "Existing Web Applications"},
    
    
    // The following strings are for app builder wizard, step 1
    
    {"wizard.appbuilder.step1.title",            "General Application Information"},
    {"wizard.appbuilder.error.title",            "Error"},
    {"wizard.appbuilder.error.could_not_create_war",            "Error on server: Could not create WAR file."},
    {"wizard.appbuilder.step1.label.setting_required",       "Setting Required"},
    {"wizard.appbuilder.step1.label.no_title",               "Please specify a Title for the application."},
    {"wizard.appbuilder.step1.label.fields_optional",        "Text fields in this color are optional."},
    {"wizard.appbuilder.step1.label.title",                   "Title:"},
    {"wizard.appbuilder.step1.label.description",            "Description:"},
    
    
    // The following strings are for app builder wizard, step 2
    
    {"wizard.appbuilder.step2.label.no_widgets",             "No Widgets"},
    {"wizard.appbuilder.step2.label.need_widget",            "You must add at least one widget to your application."},
    {"wizard.appbuilder.step2.title",                        "Application Layout"},
    {"wizard.appbuilder.step2.panel.templates",              "Application Templates"},
    {"wizard.appbuilder.step2.label.template",                   "Template:"},
    {"wizard.appbuilder.step2.template.custom",                  "Custom"},
    {"wizard.appbuilder.step2.button.save_template",             "Save Template As..."},
    {"wizard.appbuilder.step2.label.widgets",                "Widgets:"},
    {"wizard.appbuilder.step2.button.add",                   "Add Widget"},
    {"wizard.appbuilder.step2.button.edit",                  "Edit Widget..."},
    {"wizard.appbuilder.step2.button.remove",                "Remove Widget"},
    {"wizard.appbuilder.step2.button.split",                 "Split Cell..."},
    {"wizard.appbuilder.step2.button.undo_split",            "Undo Split"},
    {"wizard.appbuilder.step2.panel.layout",                 "Layout"},
    {"wizard.appbuilder.step2.panel.jsp",                    "JSP"},
    {"wizard.appbuilder.step2.template_name.default",        "My Template"},
    {"wizard.appbuilder.step2.template_name.title",        "Specify Template Name"},
    {"wizard.appbuilder.step2.template_name.msg",        "Template Name: "},
    {"wizard.appbuilder.step2.template_exists.title",        "Template Exists"},
    {"wizard.appbuilder.step2.template_exists.msg_1",        "A template with that name already exists."},
    {"wizard.appbuilder.step2.template_exists.msg_2",        "Would you like to over-write it?"},
    {"wizard.appbuilder.step2.reserved_name.title",        "Reserved Name"},
    {"wizard.appbuilder.step2.reserved_name.msg_1",        "The specified template name is a reserved name."},
    {"wizard.appbuilder.step2.reserved_name.msg_2",        "Please choose a different name for the template."},
    
    
    // The following strings are for app builder wizard, step 3
    
    {"wizard.appbuilder.step3.title",                   "Application Deployment"},
    {"wizard.appbuilder.step3.label.name_of_war",       "Web Archive File to Create:"},
    {"wizard.appbuilder.step3.label.name_of_jsp",       "Main JavaServer Page to Create:"},
    {"wizard.appbuilder.step3.label.name_of_map",       "Default Map File:"},
    {"wizard.appbuilder.step3.label.deployment_location",    "Deployment Location:"},
    {"wizard.appbuilder.step3.label.url_of_final_app",       "URL of Finished Application:"},
    {"wizard.appbuilder.step3.session_timeout",          "Session Timeout (minutes):"},
    {"wizard.appbuilder.step3.label.mapxtreme_alias",    "MapXtreme Alias for Servlet Forwarding:"},
    {"wizard.appbuilder.step3.checkbox.use_forwarding",       "Use Servlet Forwarding to Render Maps In-process"},
    {"wizard.appbuilder.step3.button.deploy_standard",       "Deploy to Same Server as Enterprise Manager"},
    {"wizard.appbuilder.step3.button.deploy_custom",         "Choose Custom Deployment Location:"},
    {"wizard.appbuilder.step3.title.choose_directory",       "Choose Custom Directory"},
    {"wizard.appbuilder.step3.title.choose_map",             "Choose Map"},
    {"wizard.appbuilder.step3.label.url_is_undefined",       "URL is undefined when deploying to custom location."},
    {"wizard.appbuilder.step3.msg.no_war",               "Please specify a Web Archive (WAR) filename."},
    {"wizard.appbuilder.step3.msg.no_jsp",               "Please specify a file name for the main JSP."},
    {"wizard.appbuilder.step3.msg.no_map",               "Please choose a map definition file or geoset file."},
    {"wizard.appbuilder.step3.msg.bad_timeout",          "Please specify a timeout value greater than zero."},
    {"wizard.appbuilder.step3.msg.bad_alias",            "Invalid servlet alias; please specify a valid alias or un-check Use Servlet Forwarding."},
    {"wizard.appbuilder.step3.msg.war_has_been_created", "Web Archive file has been created on the server:"},
    {"wizard.appbuilder.step3.msg.restart_server",      "File deployment may require additional steps, such as restarting the server."},
    {"wizard.appbuilder.step3.msg.once_application_is_deployed", "Once application is deployed, it will be available at an URL such as:"},
    {"wizard.appbuilder.step3.title.war_exists",         "WAR File Exists"},
    {"wizard.appbuilder.step3.msg.war_already_exists",   "There is already a .WAR file with the name you chose. "},
    {"wizard.appbuilder.step3.title.directory_exists",   "Directory Exists"},
    {"wizard.appbuilder.step3.msg.directory_exists",     "A directory exists with the same name that you specified for your WAR file. Deploying a WAR file with that name might overwrite the contents of the existing directory."},
    {"wizard.appbuilder.step3.msg.want_to_proceed",    "Do you want to proceed and create the WAR file with the specified name?"},
    {"wizard.appbuilder.step3.title.reserved_name",      "Reserved Name"},
    {"wizard.appbuilder.step3.msg.reserved_name",        "The WAR name that you specified is reserved; please choose another name."},
    {"wizard.appbuilder.step3.title.application_deployed",  "Application Deployed"},
    
    
    // The strings for the named resources panel.
    
    {"panel.namedres.title",            "Named Resources"},
    {"panel.namedres.button.edit_resource", "Edit Resource..."},
    
    // The strings for the edit resource dialog.
    
    {"dialog.edit_resource.title",       "Edit Resource"},
    {"dialog.edit_resource.tab.general", "General"},
    {"dialog.edit_resource.tab.xml",     "XML"},
    {"dialog.edit_resource.tab.metadata", "Metadata"},
    
    
    // The container splitter dialog
    
    {"dialog.container_splitter.title",  "Split Cell"},
    {"dialog.container_splitter.button.horizontal", "Horizontal"},
    {"dialog.container_splitter.button.vertical",   "Vertical"},
    
    
    // The strings for tag editors and tag editor frame
    
    {"tags.no_editor.title", "No Editor"},
    {"tags.no_editor.msg",   "Failed to load the custom editor for this widget."},
    
    {"tags.editor.title",     " Tag Editor"},
    {"tags.editor.attributes_caption",   "Tag Attributes"},
    
    {"tags.editor.toolbar.title",  "Toolbar Tag Editor"},
    {"tags.editor.toolbar.available_tools.caption",  "Available Tools:"},
    {"tags.editor.toolbar.include_tools.caption",  "Tools to Include:"},
    {"tags.editor.toolbar.radio.horizontal",  "Lay out tools horizontally"},
    {"tags.editor.toolbar.radio.vertical",  "Lay out tools vertically"},
    {"tags.editor.toolbar.label.spacing",  "Tool Spacing: "},
    {"tags.editor.toolbar.label.pixels",  "(pixels)"},
    
    {"tags.editor.layercontrol.title",  "Layer Control Tag Editor"},
    {"tags.editor.layercontrollayerlist.title",  "Layer Control Layer List Tag Editor"},
    
    {"tags.editor.legendlist.title",  "LegendList Tag Editor"},

    
    {"tags.nestedpanel.editbutton.title", "Edit Attributes..."},
    
    {"tags.editor.numerictext.title",     "Numeric Tag Editor"},
    {"tags.editor.numerictext.caption",   "Numeric Display Options"},
    {"tags.editor.numerictext.label.round_to_nearest", "Round Number to Nearest:"},
    {"tags.editor.numerictext.label.no_rounding", "No Rounding"},
    
  };
  
  /**
   * getContents() overrides the ListResourceBundle implementation
   *
   * @return Object[][] a value of Object[][]
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy. ListResourceBundle calls this method
    // once, when it first needs a lookup, and copies every row into its own map at that point. Any
    // change made to the array's rows before that first lookup shows up in the bundle. Changes
    // made after the map is built are not seen by getString.
    return resourceEntries;
  }
  
}
