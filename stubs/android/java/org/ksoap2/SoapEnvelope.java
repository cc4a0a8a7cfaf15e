// Stand-in for the ksoap2 SOAP client library, which no registry serves. A SOAP envelope: what
// goes out (headerOut, bodyOut) and what came back (bodyIn). Only the members the app uses.
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public int version;
    /** The reply body: a SoapObject, or a SoapFault; null before a call or for an empty reply. */
    public Object bodyIn;
    public Object bodyOut;
    public Element[] headerOut;
    /** When true, properties are written in their SoapObject's namespace, as .NET services expect. */
    public boolean dotNet;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
