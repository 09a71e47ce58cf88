// Stand-in for the Pangle ad SDK's TTAdLoadType: how a request is meant to be used (loaded to show now).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
