/*
 * Declares a public class with no fields or methods.
 */
package com.dalralor.open.main;

public class OpenDBUtils {

}
