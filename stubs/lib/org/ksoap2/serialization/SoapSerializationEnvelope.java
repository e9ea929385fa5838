// Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves;
// written from the calls in CallSoap, and holding only what it uses.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SOAP 1.1 envelope in the .NET style: the request's parameters are plain child elements in the
 * operation's namespace, and the answer {@code <opResponse><opResult>text</opResult></opResponse>}
 * gives the text of its result element.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Set by the caller; requests are always written in the .NET style here. */
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object response;

    /** Only {@link SoapEnvelope#VER11} is written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /** The text of the answer's result element ("" when it is empty or absent). */
    public Object getResponse() {
        return response;
    }

    @Override
    public String write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"").append(ENV).append("\">")
                .append("<soap:Body><").append(bodyOut.name).append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
        for (PropertyInfo p : bodyOut.properties) {
            xml.append('<').append(p.name).append('>')
                    .append(p.value == null ? "" : escape(p.value.toString()))
                    .append("</").append(p.name).append('>');
        }
        return xml.append("</").append(bodyOut.name).append("></soap:Body></soap:Envelope>").toString();
    }

    @Override
    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = child(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
        Element answer = child(body, null);
        if ("Fault".equals(answer.getLocalName()) && ENV.equals(answer.getNamespaceURI())) {
            throw new IOException(child(answer, "faultstring").getTextContent());
        }
        Element result = child(answer, null);
        response = result == null ? "" : result.getTextContent();
    }

    /** The first element child of parent with that local name (any name when null). */
    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
