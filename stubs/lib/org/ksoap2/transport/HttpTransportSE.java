// Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves;
// written from the calls in CallSoap, and holding only what it uses.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;

/** Posts a SOAP 1.1 request over HTTP and hands the answer to the envelope. */
public class HttpTransportSE {
    private static final int TIMEOUT_MS = 20000;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Posts the envelope's request with the SOAPAction header and lets the envelope read the answer.
     * A SOAP Fault (HTTP 500 with a fault body) throws an IOException carrying its faultstring;
     * any other HTTP error throws an IOException naming the status.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        byte[] request = envelope.write().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request);
            }
            int code = conn.getResponseCode();
            if (code == 500 && String.valueOf(conn.getContentType()).contains("xml")) {
                try (InputStream in = conn.getErrorStream()) {
                    envelope.parse(in); // a SOAP Fault throws here
                }
            }
            if (code != 200) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                envelope.parse(in);
            }
        } finally {
            conn.disconnect();
        }
    }
}
