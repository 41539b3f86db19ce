/*
 * Kinds of reward that Shop.claimReward accepts, each tagged with a numeric code.
 */
package org.pelrovex.tjg.shop;

public enum RewardType {

    REWARD_VIDEO_COMPLETE(0);

    int code;

    RewardType(int code) {
        this.code = code;
    }
}
