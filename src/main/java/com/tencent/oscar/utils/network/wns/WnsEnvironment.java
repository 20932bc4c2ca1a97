/*
 * Lists the server environments the client can be pointed at, each with a numeric id and a display
 * description. WORK_ENVIROMENT uses 0 and SELF_DEFINE 1001. The regional entries use 101–103,
 * 201–205, 301–305 and 351, and the dev and test entries use the 400 to 700 ranges.
 */
package com.tencent.oscar.utils.network.wns;

public enum WnsEnvironment {

	WORK_ENVIROMENT(0, "正式环境"),
	SELF_DEFINE(1001, "自定义"),
	
	DB_TGW(401, "DB-TGW"),
	
	DB2(504, "DB环境 203.0.113.10"),
	DEV001(503, "开发环境 203.0.113.11"),
	DEV004(508, "测试环境 203.0.113.12"),
	DEV005(509, "鉴权环境 203.0.113.11"),
	
	TEST001(601 , "TEST_001"),
	TEST002(602, "TEST_002"),
	TEST003(603, "TEST_003"),
	TEST004(604, "TEST_004"),
	TEST005(605, "TEST_005"),
	
	TOUCH001(701, "TOUCH_001"),
	
	SZ_TELECOM(101, "深圳电信"),
	SZ_UNICOM(102, "深圳联通"),
	SZ_CMCC(103, "深圳移动"),
	
	SH_TELECOM(201, "上海电信"),
	SH_UNICOM(202, "上海联通"),
	SH_CMCC(203, "上海移动"),
    SH_GRAY(205,"上海灰度环境"),
	
	TJ_TELECOM(301, "天津电信"),
	TJ_UNICOM(302, "天津联通"),
	TJ_CMCC(303, "天津移动"),
    TJ_GRAY(305,"天津灰度环境"),
	
	HK(351, "香港"),
	
	;
	
	/**
	 * The enum does not enforce unique ids, but the listed ids are all distinct.
	 */
	private int id;
	private String description;

	private WnsEnvironment(int id, String description) {
		this.id = id;
		this.description = description;
	}
	
	public int getId() {
		return id;
	}
	public String getDescription() {
		return description;
	}

}
