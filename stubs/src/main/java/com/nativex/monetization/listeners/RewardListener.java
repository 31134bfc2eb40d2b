// Stand-in for the NativeX monetization SDK (com.nativex.monetization): only the members the adapter calls. Not the real library.
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener {
    void onRedeem(RedeemRewardData rewardData);
}
