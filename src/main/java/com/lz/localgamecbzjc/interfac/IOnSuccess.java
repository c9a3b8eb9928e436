/*
 * A no-argument callback whose success method reports a completed operation.
 */
package com.lz.localgamecbzjc.interfac;

/**
 * 操作成功回调。
 */
public interface IOnSuccess {
    void success();
}
