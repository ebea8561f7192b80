// Stand-in for the ksoap2-android class the app calls: SoapObject, a named element with an ordered
// list of named properties (names may repeat, e.g. every row is "Table"). ksoap2-android is served
// by no registry here; this is written from the app's call sites only.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    protected String namespace;
    protected String name;
    private final List<String> propertyNames = new ArrayList<String>();
    private final List<Object> propertyValues = new ArrayList<Object>();

    public SoapObject() {
        this("", "");
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    /** Appends a property; the value may be null (sent as xsi:nil). */
    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /** The name of the property at index. */
    public String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    /** The first property with this name; an unknown name throws. */
    public Object getProperty(String name) {
        return propertyValues.get(indexOf(name));
    }

    /** The first property with this name as text (an empty element reads "anyType{}"). */
    public String getPropertyAsString(String name) {
        Object value = propertyValues.get(indexOf(name));
        return value == null ? null : value.toString();
    }

    public boolean hasProperty(String name) {
        return propertyNames.indexOf(name) >= 0;
    }

    private int indexOf(String name) {
        int i = propertyNames.indexOf(name);
        if (i < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return i;
    }

    /** name{key=value; key=value; }; an empty object named anyType gives "anyType{}". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        sb.append('}');
        return sb.toString();
    }
}
