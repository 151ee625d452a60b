/*
 * Empty public class with no fields or methods.
 */
package dba.photo.face.projecter.services;

public class OtherServicesLink {
}
