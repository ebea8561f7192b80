// Stand-in for the ksoap2-android class the app calls: SoapSerializationEnvelope(int) with the
// dotNet flag. ksoap2-android is served by no registry here; this is written from the app's call
// sites only.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Set by the app for .NET services; the stand-in transport always writes .NET-style
     *  (unqualified, untyped) parameters, so the flag changes nothing. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
