package com.alibaba.mobileim.channel.event;

/**
 * Stand-in for the Alibaba IM SDK, which no registry serves: the answer of an IM call.
 */
public interface IWxCallback {

	void onSuccess(Object... result);

	void onError(int code, String info);

	void onProgress(int progress);
}
