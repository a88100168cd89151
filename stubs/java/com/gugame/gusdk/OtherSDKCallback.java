/* Stand-in for the GuGame SDK's hand-over to the other SDK: its payment and its exit. */
package com.gugame.gusdk;

public interface OtherSDKCallback {

    void pay(String payCode, String payType);

    void orherExit();
}
