/*
 * Payment result callbacks: one for failure, one for completion, each given text.
 */
package com.velsavex.sdk;

public interface IPayListeners {
    void doFail(String result);

    void doComplete(String result);
}
