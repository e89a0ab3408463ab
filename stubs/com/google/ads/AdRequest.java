// Stand-in for the AdMob SDK, which can't be had.
package com.google.ads;

/**
 * Empty here; the AdMob request has settings this class lacks.
 */
public class AdRequest {
}
