package com.selrivio.sdk.entity;

/**
 * The reward shown in the sign-in popup: its picture and amount.
 */
public class LoginRewardData {
    private final int img;
    private final long rewardCount;

    public LoginRewardData(int img, long rewardCount) {
        this.img = img;
        this.rewardCount = rewardCount;
    }

    public int getImg() { return img; }
    public long getRewardCount() { return rewardCount; }
}
