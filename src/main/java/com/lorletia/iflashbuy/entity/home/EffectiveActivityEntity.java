/*
 * Holds two activity flags, bargain and newbie, which are false until set. Each setter returns the
 * same instance, so several settings can be chained in one expression.
 */
package com.lorletia.iflashbuy.entity.home;

public class EffectiveActivityEntity {
    private boolean bargain;
    private boolean newbie;

    public boolean isBargain() {
        return bargain;
    }

    public boolean isNewbie() {
        return newbie;
    }

    public EffectiveActivityEntity setBargain(boolean bargain) {
        this.bargain = bargain;
        return this;
    }

    public EffectiveActivityEntity setNewbie(boolean newbie) {
        this.newbie = newbie;
        return this;
    }
}
