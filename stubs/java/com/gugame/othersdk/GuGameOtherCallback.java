/* Stand-in for the other SDK's payment answer. */
package com.gugame.othersdk;

public interface GuGameOtherCallback {

    void paySusses();

    void payCancal();

    void payFaild(String message);
}
