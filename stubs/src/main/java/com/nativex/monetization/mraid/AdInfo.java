// Stand-in for the NativeX monetization SDK (com.nativex.monetization): only the members the adapter calls. Not the real library.
package com.nativex.monetization.mraid;

/** Passed with every ad event; the adapter reads nothing from it. */
public class AdInfo {
}
