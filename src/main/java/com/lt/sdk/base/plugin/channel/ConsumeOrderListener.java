/*
 * Callback for consuming one order: on success it adds orderId to the manager's completeOrders
 * list unless the id is already there, and on failure it only logs the code and message.
 */
package com.lt.sdk.base.plugin.channel;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.common.log.Log;

class ConsumeOrderListener implements IApiListener<Integer> {
    final ChannelManager manager;
    final String orderId;

    ConsumeOrderListener(ChannelManager manager, String orderId) {
        this.manager = manager;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(Integer code) {
        Log.d("consumeOrder, code:" + code);
        if (!manager.completeOrders.contains(orderId)) {
            manager.completeOrders.add(orderId);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        Log.d("consumeOrder fail, code:" + code + ", msg:" + msg);
    }
}
