package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the Alibaba IM SDK, which no registry serves: the tribe (group chat) service.
 */
public interface IYWTribeService {

	/** 加入群，结果经 callback 返回 */
	void joinTribe(IWxCallback callback, long tribeId);
}
