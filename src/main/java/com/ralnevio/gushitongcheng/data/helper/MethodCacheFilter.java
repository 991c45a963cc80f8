/*
 * Keeps a process-wide record of method names marked with addFilter, reached through a lazily
 * created singleton; filter reports whether a name was marked.
 */
package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MethodCacheFilter {
	/**
	 * Static, so every instance shares it; each marked name maps to "1", which filter reads as
	 * present.
	 */
	private static Map<String, String> filters = new HashMap<>();
	private static MethodCacheFilter mInstance;
	String method;

	/**
	 * 获取过滤器实例
	 * @return 过滤器
	 */
	public synchronized static MethodCacheFilter getInCacheFilter() {
		if (mInstance == null) {
			mInstance = new MethodCacheFilter();
		}
		return mInstance;
	}
	/**
	 * 
	 * 描述：存入一个过滤对象
	 * @param method
	 */
	public synchronized void addFilter(String method) {
		filters.put(method, "1");
	}

	/**
	 * 
	 * 描述：是否有缓存
	 * @param method
	 * @return boolean
	 */
	public synchronized boolean filter(String method) {
		String value = filters.get(method);
		return !StringUtils.isEmpty(value);
	}
}
