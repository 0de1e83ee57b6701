/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.velsavex.sdk;

public interface IShareListeners {
}
