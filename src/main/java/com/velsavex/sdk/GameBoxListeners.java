/*
 * Empty marker interface that declares no callbacks.
 */
package com.velsavex.sdk;

public interface GameBoxListeners {
}
