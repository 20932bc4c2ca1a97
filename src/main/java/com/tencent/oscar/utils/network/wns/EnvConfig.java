/*
 * Binds one WnsEnvironment to ServerAddresses keyed by their id. A null array or null entries are
 * skipped, and a later entry with the same id replaces an earlier one.
 */
package com.tencent.oscar.utils.network.wns;

import android.util.SparseArray;

/// 一个运行环境的定义
public class EnvConfig {
	private SparseArray<ServerAddresses> hosts;
	private WnsEnvironment env;

	public EnvConfig(WnsEnvironment env, ServerAddresses ... hosts) {
		super();
		this.env = env;
		this.hosts = new SparseArray<ServerAddresses>(3);
		if (hosts != null) {
			for (ServerAddresses d : hosts) {
				if (d != null)
					this.hosts.put(d.id, d);
			}
		}
	}

	public WnsEnvironment getEnvironment() {
		return env;
	}

	/**
	 * Returns null when no addresses were registered under id.
	 */
	public ServerAddresses getHost(int id) {
		return hosts.get(id);
	}
	
}
