// Stand-in for the OpenFeint SDK, which can't be had.
package com.openfeint.api;

/**
 * Empty here, without OpenFeint's delegate callbacks.
 */
public abstract class OpenFeintDelegate {
}
