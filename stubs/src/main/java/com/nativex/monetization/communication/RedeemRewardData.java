// Stand-in for the NativeX monetization SDK (com.nativex.monetization): only the members the adapter calls. Not the real library.
package com.nativex.monetization.communication;

/** Passed to RewardListener.onRedeem; the adapter reads nothing from it. */
public class RedeemRewardData {
}
