package com.alibaba.mobileim.aop.model;

/**
 * Stand-in for the Alibaba IM SDK's reply-bar item (the SDK is not served by any registry); the
 * app only keeps a list of them.
 */
public class ReplyBarItem {
}
