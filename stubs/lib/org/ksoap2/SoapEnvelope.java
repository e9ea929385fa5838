// Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves;
// written from the calls in CallSoap, and holding only what it uses.
package org.ksoap2;

import java.io.InputStream;

/** A SOAP envelope: the request document it writes and the answer it reads. */
public abstract class SoapEnvelope {
    /** SOAP 1.1, the only version written here. */
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The whole request document, as the transport posts it. */
    public abstract String write();

    /** Reads the answer document; a SOAP Fault in it is thrown as an IOException carrying its faultstring. */
    public abstract void parse(InputStream in) throws Exception;
}
