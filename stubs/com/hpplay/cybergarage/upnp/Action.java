/*
 * Stand-in for the Lelink (hpplay) SDK's repackaged UPnP action (not served):
 * com.hpplay.cybergarage.upnp.Action. postControlAction sends the arguments as a SOAP 1.1 request
 * (HttpURLConnection) to the service's control URL and reads the reply's elements back as output
 * arguments; it is true on HTTP 200.
 */
package com.hpplay.cybergarage.upnp;

import com.hpplay.cybergarage.xml.XML;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Action {
    private static final Pattern ELEMENT = Pattern.compile("<([A-Za-z_][\\w.-]*)>([^<]*)</\\1>");

    private final Service service;
    private final String name;
    private final Map<String, String> arguments = new LinkedHashMap<>();

    Action(Service service, String name) {
        this.service = service;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Any name is stored, even one the action does not declare, whereas CyberLink's Action looks
     * the name up among the arguments its service description declares and silently ignores a name
     * it lacks.
     */
    public void setArgumentValue(String argName, String value) {
        arguments.put(argName, value);
    }

    public void setArgumentValue(String argName, int value) {
        arguments.put(argName, Integer.toString(value));
    }

    public String getArgumentValue(String argName) {
        return arguments.get(argName);
    }

    public int getArgumentIntegerValue(String argName) {
        try {
            return Integer.parseInt(arguments.get(argName).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The session uid goes along as a header so the renderer can tell senders apart. */
    public boolean postControlAction(String uid) {
        StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(name).append(" xmlns:u=\"").append(service.getServiceType()).append("\">");
        for (Map.Entry<String, String> arg : arguments.entrySet()) {
            body.append('<').append(arg.getKey()).append('>')
                    .append(arg.getValue() == null ? "" : XML.escapeXMLChars(arg.getValue()))
                    .append("</").append(arg.getKey()).append('>');
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(service.getControlURL()).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            conn.setRequestProperty("SOAPACTION", "\"" + service.getServiceType() + "#" + name + "\"");
            if (uid != null) {
                conn.setRequestProperty("X-Session-UID", uid);
            }
            byte[] bytes = body.toString().getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            if (conn.getResponseCode() != 200) {
                return false;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    reply.write(buf, 0, n);
                }
            }
            // Every prefix-free leaf element of the reply is stored as an argument, whether the
            // action declares it or not, and it overwrites an input of the same name; CyberLink's
            // Action sets only the declared out arguments from a response.
            Matcher m = ELEMENT.matcher(reply.toString("UTF-8"));
            while (m.find()) {
                arguments.put(m.group(1), XML.unescapeXMLChars(m.group(2)));
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
