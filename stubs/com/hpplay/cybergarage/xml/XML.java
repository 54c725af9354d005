/*
 * Stand-in for the Lelink (hpplay) SDK's repackaged UPnP XML helper (not served):
 * com.hpplay.cybergarage.xml.XML. Escapes the five XML special characters.
 */
package com.hpplay.cybergarage.xml;

public class XML {

    public static String escapeXMLChars(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(input.length() + 16);
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            switch (ch) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(ch);
            }
        }
        return out.toString();
    }

    /** Reverse of escapeXMLChars, used on SOAP replies. */
    public static String unescapeXMLChars(String input) {
        if (input == null) {
            return null;
        }
        return input.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
