/*
 * A ResultCallback that does nothing; MsdkCore passes it when a web dialog's result should be
 * ignored.
 */
package com.dalralor.sdk.m.controller;

import com.dalralor.sdk.framework.interfaces.ResultCallback;

class EmptyResultCallback implements ResultCallback {

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail(String code) {

    }
}
