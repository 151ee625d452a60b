/*
 * Small replacement for org.ksoap2.serialization.PropertyInfo of the ksoap2-android SOAP client
 * library, which the package registries here do not serve. One named value of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

	public String name;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
