/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvovan.bluetooth;

public class Scanner { }
