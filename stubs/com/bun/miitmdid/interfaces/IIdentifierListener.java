// Stand-in for the MSA OAID SDK's IIdentifierListener (1.0.x signature).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
