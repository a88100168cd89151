/* Stand-in for the GuGame SDK's payment answer. */
package com.gugame.gusdk;

public interface GuGameCallback {

    void paySusses();

    void payFaild();

    void payCancal();
}
