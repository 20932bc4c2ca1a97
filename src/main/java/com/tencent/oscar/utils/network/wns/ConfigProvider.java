/*
 * Contract for collecting environment configurations and returning them as a list.
 */
package com.tencent.oscar.utils.network.wns;

import java.util.ArrayList;

public interface ConfigProvider {
	void addConfig(EnvConfig e);
	
	ArrayList<EnvConfig> getConfigs();
}
