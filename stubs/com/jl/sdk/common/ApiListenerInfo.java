/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not available here): only the
 * members that Back end calls.
 */
package com.jl.sdk.common;

public interface ApiListenerInfo {

    void onSuccess(Object data);
}
