// Stand-in for the ksoap2 SOAP client library, which no registry serves. A small SOAP 1.1 client:
// call() writes the envelope (headerOut elements, then bodyOut's SoapObject with each property as
// a child element of text), POSTs it as text/xml with a SOAPAction header, and reads the reply
// into envelope.bodyIn: a SoapObject for the body's first element, or a SoapFault.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;
    private final int timeout = 20000;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] request = writeEnvelope(envelope);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
            conn.setFixedLengthStreamingMode(request.length);
            conn.getOutputStream().write(request);
            conn.getOutputStream().close();
            int status = conn.getResponseCode();
            if (status != 200 && status != 202 && status != 500) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            InputStream in = status == 500 ? conn.getErrorStream() : conn.getInputStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            envelope.bodyIn = null;
            if (new String(reply, "UTF-8").trim().length() > 0) {
                readEnvelope(reply, envelope);
            }
            if (status == 500 && !(envelope.bodyIn instanceof SoapFault)) {
                throw new IOException("HTTP request failed, HTTP status: 500");
            }
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

    private static byte[] writeEnvelope(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        XmlSerializer ser = new KXmlSerializer();
        ser.setOutput(bos, "UTF-8");
        ser.setPrefix("i", SoapEnvelope.XSI);
        ser.setPrefix("d", SoapEnvelope.XSD);
        ser.setPrefix("v", SoapEnvelope.ENV);
        ser.startTag(SoapEnvelope.ENV, "Envelope");
        if (envelope.headerOut != null) {
            ser.startTag(SoapEnvelope.ENV, "Header");
            for (Element e : envelope.headerOut) {
                if (e != null) {
                    e.write(ser);
                }
            }
            ser.endTag(SoapEnvelope.ENV, "Header");
        }
        ser.startTag(SoapEnvelope.ENV, "Body");
        if (envelope.bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) envelope.bodyOut;
            if (envelope.dotNet) {
                ser.setPrefix("", so.getNamespace());
            }
            writeValue(ser, so.getNamespace(), so.getName(), so, envelope.dotNet);
        }
        ser.endTag(SoapEnvelope.ENV, "Body");
        ser.endTag(SoapEnvelope.ENV, "Envelope");
        ser.endDocument();
        return bos.toByteArray();
    }

    /**
     * Each property is written as a bare element with only its text; ksoap2 instead adds an
     * xsi:type attribute to every property unless the envelope's implicitTypes is set.
     */
    private static void writeValue(XmlSerializer ser, String ns, String name, Object value,
            boolean dotNet) throws IOException {
        ser.startTag(ns, name);
        if (value == null) {
            ser.attribute(SoapEnvelope.XSI, "nil", "true");
        } else if (value instanceof SoapObject) {
            SoapObject so = (SoapObject) value;
            String childNs = dotNet ? so.getNamespace() : "";
            for (int i = 0; i < so.getPropertyCount(); i++) {
                writeValue(ser, childNs, so.getPropertyName(i), so.getProperty(i), dotNet);
            }
        } else {
            ser.text(value.toString());
        }
        ser.endTag(ns, name);
    }

    private static void readEnvelope(byte[] reply, SoapEnvelope envelope)
            throws IOException, XmlPullParserException {
        XmlPullParser p = new KXmlParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(new ByteArrayInputStream(reply), null);
        p.nextTag();
        p.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Envelope");
        // The reply's Header is skipped, whereas ksoap2 reads its elements into the envelope's
        // headerIn.
        while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) {
            skip(p);
        }
        if (p.getEventType() != XmlPullParser.START_TAG || p.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if ("Fault".equals(p.getName()) && SoapEnvelope.ENV.equals(p.getNamespace())) {
            SoapFault fault = new SoapFault();
            // Only faultcode, faultstring and faultactor are kept, and a detail element is read
            // and dropped; ksoap2's SoapFault also keeps detail.
            while (p.nextTag() == XmlPullParser.START_TAG) {
                String name = p.getName();
                Object v = readValue(p, false);
                if ("faultcode".equals(name)) {
                    fault.faultcode = v.toString();
                } else if ("faultstring".equals(name)) {
                    fault.faultstring = v.toString();
                } else if ("faultactor".equals(name)) {
                    fault.faultactor = v.toString();
                }
            }
            envelope.bodyIn = fault;
        } else {
            envelope.bodyIn = readValue(p, true);
        }
    }

    /** Reads the element at the parser (START_TAG) through its END_TAG. */
    private static Object readValue(XmlPullParser p, boolean asObject)
            throws IOException, XmlPullParserException {
        String ns = p.getNamespace();
        String name = p.getName();
        SoapObject obj = asObject ? new SoapObject(ns, name) : null;
        StringBuilder text = new StringBuilder();
        for (int ev = p.next(); ev != XmlPullParser.END_TAG; ev = p.next()) {
            if (ev == XmlPullParser.START_TAG) {
                if (obj == null) {
                    obj = new SoapObject(ns, name);
                }
                obj.addProperty(p.getName(), readValue(p, false));
            } else if (ev == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", p, null);
            }
        }
        // An element marked xsi:nil="true" comes back here as an empty SoapPrimitive, while ksoap2
        // gives null for it.
        return obj != null ? obj : new SoapPrimitive(ns, name, text.toString());
    }

    private static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0; ) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) {
                depth++;
            } else if (ev == XmlPullParser.END_TAG) {
                depth--;
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", p, null);
            }
        }
    }
}
