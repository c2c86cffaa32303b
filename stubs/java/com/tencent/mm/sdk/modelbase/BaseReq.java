package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's base request (WeChat pay and share can't be had here).
 */
public abstract class BaseReq {
}
