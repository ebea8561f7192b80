// Stand-in for the ksoap2-android class the app calls: HttpTransportSE(url).call(action, envelope),
// a plain HTTP POST of a SOAP 1.1 envelope whose reply is turned into SoapObjects. ksoap2-android
// is served by no registry here; this is written from the app's call sites only, with what Android
// itself has (java.net, javax.xml.parsers, org.w3c.dom).
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final int TIMEOUT_MS = 30000;

    protected String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Posts envelope.bodyOut as a SOAP 1.1 request and stores the Body's first element in bodyIn. */
    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        byte[] request = buildRequest(envelope.bodyOut).getBytes("UTF-8");

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            out.write(request);
            out.close();

            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);

            Element body = null;
            if (reply.length > 0) {
                try {
                    body = findBody(parse(reply));
                } catch (Exception e) {
                    if (status == HttpURLConnection.HTTP_OK) {
                        throw new IOException("bad SOAP reply from " + url + ": " + e.getMessage(), e);
                    }
                }
            }
            Element first = body == null ? null : firstChildElement(body);
            if (first != null && "Fault".equals(localName(first)) && ENV_NS.equals(first.getNamespaceURI())) {
                Element fs = childByLocalName(first, "faultstring");
                throw new IOException("SOAP fault: " + (fs == null ? "" : fs.getTextContent()));
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            if (first == null) {
                throw new IOException("SOAP reply without a Body element from " + url);
            }
            envelope.bodyIn = toValue(first);
        } finally {
            conn.disconnect();
        }
    }

    // ---- request ----

    private static String buildRequest(Object bodyOut) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"");
        sb.append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"");
        sb.append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"");
        sb.append(" xmlns:v=\"").append(ENV_NS).append("\">");
        sb.append("<v:Header/><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) bodyOut;
            sb.append('<').append(so.getName());
            String ns = so.getNamespace();
            if (ns != null && ns.length() > 0) {
                sb.append(" xmlns=\"").append(escape(ns)).append('"');
            }
            sb.append('>');
            writeProperties(sb, so);
            sb.append("</").append(so.getName()).append('>');
        }
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    private static void writeProperties(StringBuilder sb, SoapObject so) {
        for (int i = 0; i < so.getPropertyCount(); i++) {
            String name = so.getPropertyName(i);
            Object value = so.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" i:nil=\"true\"/>");
            } else if (value instanceof SoapObject) {
                sb.append('<').append(name).append('>');
                writeProperties(sb, (SoapObject) value);
                sb.append("</").append(name).append('>');
            } else {
                sb.append('<').append(name).append('>').append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- reply ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        try {
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
        return buf.toByteArray();
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        DocumentBuilder b = f.newDocumentBuilder();
        return b.parse(new ByteArrayInputStream(xml));
    }

    private static Element findBody(Document doc) {
        Element env = doc.getDocumentElement();
        return env == null ? null : childByLocalName(env, "Body");
    }

    /** An element with child elements becomes a SoapObject; one with text gives that text;
     *  an empty one becomes an empty SoapObject named anyType. */
    private static Object toValue(Element e) {
        boolean hasChildElements = false;
        StringBuilder text = new StringBuilder();
        NodeList kids = e.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) {
            Node k = kids.item(i);
            if (k.getNodeType() == Node.ELEMENT_NODE) {
                hasChildElements = true;
            } else if (k.getNodeType() == Node.TEXT_NODE || k.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(k.getNodeValue());
            }
        }
        if (hasChildElements) {
            String ns = e.getNamespaceURI();
            SoapObject so = new SoapObject(ns == null ? "" : ns, localName(e));
            for (int i = 0; i < kids.getLength(); i++) {
                Node k = kids.item(i);
                if (k.getNodeType() == Node.ELEMENT_NODE) {
                    so.addProperty(localName(k), toValue((Element) k));
                }
            }
            return so;
        }
        if (text.length() > 0) {
            // A text-only element comes back here as a plain String, while ksoap2 returns a
            // SoapPrimitive whose toString() gives the same text, so code that casts such a
            // property to String works only against this stub.
            return text.toString();
        }
        return new SoapObject("", "anyType");
    }

    private static String localName(Node n) {
        String ln = n.getLocalName();
        if (ln == null) {
            ln = n.getNodeName();
            int colon = ln.indexOf(':');
            if (colon >= 0) {
                ln = ln.substring(colon + 1);
            }
        }
        return ln;
    }

    private static Element firstChildElement(Element parent) {
        for (Node k = parent.getFirstChild(); k != null; k = k.getNextSibling()) {
            if (k.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) k;
            }
        }
        return null;
    }

    private static Element childByLocalName(Element parent, String name) {
        for (Node k = parent.getFirstChild(); k != null; k = k.getNextSibling()) {
            if (k.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(k))) {
                return (Element) k;
            }
        }
        return null;
    }
}
