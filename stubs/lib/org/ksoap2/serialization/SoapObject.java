// Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves;
// written from the calls in CallSoap, and holding only what it uses.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** The operation element of a request: its namespace, its name and its parameters in order. */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }
}
