package com.tencent.oscar.utils.network.wns;

/**
 * The server addresses of one host slot of an environment (0 default, 1 mobile, 2 wifi): the
 * address to use, and the ones to use instead on the unicom and telecom networks, which may be
 * empty to mean the same address.
 */
public class ServerAddresses {

	public final int id;
	private final String ip;
	private final String unicomIp;
	private final String telecomIp;

	public ServerAddresses(int id, String ip, String unicomIp, String telecomIp) {
		this.id = id;
		this.ip = ip;
		this.unicomIp = unicomIp;
		this.telecomIp = telecomIp;
	}

	public String getIp() {
		return ip;
	}

	public String getUnicomIp() {
		return unicomIp;
	}

	public String getTelecomIp() {
		return telecomIp;
	}
}
