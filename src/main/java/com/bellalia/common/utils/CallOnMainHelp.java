/*
 * Declares an empty public class with no fields or methods.
 */
package com.bellalia.common.utils;

public class CallOnMainHelp {
}
