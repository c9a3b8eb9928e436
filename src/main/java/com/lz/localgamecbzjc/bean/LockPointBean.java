/*
 * Plain holder for one scene's lock: which kind of lock applies and whether the user has already
 * opened it.
 */
package com.lz.localgamecbzjc.bean;

/**
 * 场景锁状态。locktype: 0 无锁, 1 激励视频解锁, 2 VIP解锁.
 */
public class LockPointBean {
    private int locktype;
    private boolean unlock;//是否已解锁

    public int getLocktype() {
        return locktype;
    }

    public void setLocktype(int locktype) {
        this.locktype = locktype;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }
}
