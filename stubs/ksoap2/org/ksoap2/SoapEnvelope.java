// Stand-in for the ksoap2-android class the app calls: SoapEnvelope (VER11, bodyIn, bodyOut,
// setOutputSoapObject). ksoap2-android is served by no registry here; this is written from the
// app's call sites only.
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1, the only version the app asks for. */
    public static final int VER11 = 110;

    /** The SOAP version given to the constructor. */
    public int version;

    /** The reply: the Body's first element, set by the transport after a call. */
    public Object bodyIn;

    /** The request: the SoapObject whose name is the method to call. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
