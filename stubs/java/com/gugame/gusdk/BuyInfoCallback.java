/* Stand-in for the GuGame SDK's switch callback: the switches that GuGame.init reports. */
package com.gugame.gusdk;

public interface BuyInfoCallback {

    void setOtherKong(String first, String second, String third);

    void setHappiness(int limitState, int expireState, int playerState);

    void setKong(int showService, int buttonMode, int tariffMode, int globalGift);

    void setMianFei(int freeGift);

    void setMonth(int month);

    void setSound(boolean enable);

    void setMyDlog(int dialog);

    void setdrop(int flagA, int flagB, int flagC);
}
