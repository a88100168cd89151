/* Stand-in for the other SDK's exit answer. */
package com.gugame.othersdk;

public interface GuGameOtherExitCallback {

    void GuGameExit();
}
