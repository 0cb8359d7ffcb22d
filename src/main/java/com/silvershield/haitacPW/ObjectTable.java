/*
 * A Hashtable of objects keyed by objects, adding no members.
 */
package com.silvershield.haitacPW;

import java.util.Hashtable;

public class ObjectTable extends Hashtable<Object, Object> {
}
