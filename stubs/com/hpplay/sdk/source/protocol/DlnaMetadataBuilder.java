/*
 * Stand-in for the Lelink (hpplay) casting SDK's DIDL-Lite metadata builder (not served):
 * com.hpplay.sdk.source.protocol.DlnaMetadataBuilder. build(escaped) gives the DIDL-Lite item,
 * XML-escaped as a whole when escaped is true.
 */
package com.hpplay.sdk.source.protocol;

import com.hpplay.cybergarage.xml.XML;

public class DlnaMetadataBuilder {
    private String pushUri = "";
    private String creator = "";
    private String title = "";
    private String sessionName = "";
    private String id = "0";
    private String parentId = "-1";
    private String upnpClass;
    private String protocolInfo;
    private String url = "";
    private int size = -1;

    public DlnaMetadataBuilder setPushUri(String pushUri) { this.pushUri = pushUri; return this; }
    public DlnaMetadataBuilder setCreator(String creator) { this.creator = creator; return this; }
    public DlnaMetadataBuilder setTitle(String title) { this.title = title; return this; }
    public DlnaMetadataBuilder setSessionName(String sessionName) { this.sessionName = sessionName; return this; }
    public DlnaMetadataBuilder setId(String id) { this.id = id; return this; }
    public DlnaMetadataBuilder setParentId(String parentId) { this.parentId = parentId; return this; }
    public DlnaMetadataBuilder setUpnpClass(String upnpClass) { this.upnpClass = upnpClass; return this; }
    public DlnaMetadataBuilder setProtocolInfo(String protocolInfo) { this.protocolInfo = protocolInfo; return this; }
    public DlnaMetadataBuilder setUrl(String url) { this.url = url; return this; }
    public DlnaMetadataBuilder setSize(int size) { this.size = size; return this; }

    public DlnaMetadataBuilder asVideo() { return kind("object.item.videoItem", "\"http-get:*:video/mp4:*\""); }
    public DlnaMetadataBuilder asImage() { return kind("object.item.imageItem", "\"http-get:*:image/jpeg:*\""); }
    public DlnaMetadataBuilder asAudio() { return kind("object.item.audioItem.musicTrack", "\"http-get:*:audio/mpeg:*\""); }

    private DlnaMetadataBuilder kind(String cls, String info) {
        if (upnpClass == null) upnpClass = cls;
        if (protocolInfo == null) protocolInfo = info;
        return this;
    }

    /** protocolInfo comes quoted by the callers (attribute text including its quotes). */
    public String build(boolean escaped) {
        StringBuilder sb = new StringBuilder();
        sb.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
                .append(" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">")
                .append("<item id=\"").append(id).append("\" parentID=\"").append(parentId).append("\" restricted=\"1\">")
                .append("<dc:title>").append(XML.escapeXMLChars(title)).append("</dc:title>")
                .append("<dc:creator>").append(XML.escapeXMLChars(creator)).append("</dc:creator>")
                .append("<upnp:class>").append(upnpClass == null ? "object.item" : upnpClass).append("</upnp:class>")
                .append("<upnp:album>").append(XML.escapeXMLChars(sessionName == null ? "" : sessionName)).append("</upnp:album>")
                .append("<upnp:artist>").append(XML.escapeXMLChars(pushUri == null ? "" : pushUri)).append("</upnp:artist>")
                .append("<res protocolInfo=").append(protocolInfo == null ? "\"http-get:*:*:*\" " : protocolInfo);
        if (size >= 0) {
            sb.append(" size=\"").append(size).append('"');
        }
        sb.append('>').append(url).append("</res></item></DIDL-Lite>");
        return escaped ? XML.escapeXMLChars(sb.toString()) : sb.toString();
    }
}
