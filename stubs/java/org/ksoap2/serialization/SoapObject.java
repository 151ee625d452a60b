/*
 * Small replacement for org.ksoap2.serialization.SoapObject of the ksoap2-android SOAP client
 * library, which the package registries here do not serve. An element with a namespace and a name
 * and an ordered list of properties: the parameters of a request, or the child elements of an
 * answer (each a String for a leaf or a SoapObject for an element with children).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	public String namespace;
	public String name;
	public ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	/** The value of property index, in the order they were added. */
	public Object getProperty(int index) {
		return properties.get(index).value;
	}
}
