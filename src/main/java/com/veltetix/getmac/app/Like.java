/*
 * A plain mutable holder of three ints, each with a getter and a setter. Nothing here checks the
 * values, so any int, zero included, is kept as given.
 */
package com.veltetix.getmac.app;

/**
 * This device's vote on one tip.
 */
class Like {

    private int LikeId;
    private int LikeOK;
    private int LikeNo;

    int getLikeId() {
        return LikeId;
    }

    void setLikeId(int likeId) {
        LikeId = likeId;
    }

    int getLikeOK() {
        return LikeOK;
    }

    void setLikeOK(int likeOK) {
        LikeOK = likeOK;
    }

    int getLikeNo() {
        return LikeNo;
    }

    void setLikeNo(int likeNo) {
        LikeNo = likeNo;
    }
}
