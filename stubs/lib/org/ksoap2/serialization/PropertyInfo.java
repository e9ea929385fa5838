// Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves;
// written from the calls in CallSoap, and holding only what it uses.
package org.ksoap2.serialization;

/** One named parameter of a request. */
public class PropertyInfo {
    String name;
    Object value;
    /** Kept as given; a .NET style request carries no types. */
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
