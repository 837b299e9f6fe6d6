/*
 * Declares the public class ss, which has no fields or methods.
 */
package com.evberix.com.ui.video;

public class ss {
}
