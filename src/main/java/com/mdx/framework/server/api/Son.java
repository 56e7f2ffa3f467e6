package com.mdx.framework.server.api;

/**
 * 一次接口返回，交给 DataFormat 取一页的适配器
 */
public class Son {
}
