/*
 * Constant strings for a local store: table names at the top and, in the nested classes, column
 * names grouped per table, plus SQL type names (INTEGER, TEXT, BLOB) paired with many columns
 * through a matching _TYPE constant. Nothing here runs; other code reads these strings.
 */
package com.tencent.wns.account.storage;

public class DBColumns {
	/**
	 * Column name and its SQL type kept as a pair, the same naming pattern the nested classes use
	 * for their typed columns.
	 */
	public static final String ID = "_id";
	public static final String ID_TYPE = "INTEGER";

	/**
	 * Values are the literal table names, case as written; the top-level class is public, so these
	 * are reachable from any package.
	 */
	public static final String TABLE_IPINFO = "IpInfo";
	public static final String TABLE_LOGININFO = "LoginInfo";
	public static final String TABLE_A2TICKETS = "A2Tickets";
	public static final String TABLE_USERINFO = "UserInfo";
	public static final String TABLE_PUSH_DATA = "push_data";
	
	/**
	 * The nested classes are package-private, so their public constants can be reached only from
	 * this package.
	 */
	static final class IpInfo {
		public static final String IP_ADDRESS = "ip";
		public static final String PORT = "port";
		public static final String PLMN = "mccmnc";
		public static final String TYPE = "type";
	}
	
	static final class LoginInfo {
		public static final String ACCOUNT = "account";
		/**
		 * Account is the one text column here; the key and UID columns below are typed BLOB and
		 * the rest INTEGER.
		 */
		public static final String ACCOUNT_TYPE = "TEXT";
		
	    public static final String A2HASH = "A2Hash";
	    public static final String A2HASH_TYPE = "INTEGER";

	    public static final String GTKEY_B2 = "GTKEY_B2";
	    public static final String GTKEY_B2_TYPE = "BLOB";

	    public static final String B2_KEY = "B2_KEY";
	    public static final String B2_KEY_TYPE = "BLOB";

	    public static final String UID = "UID";
	    public static final String UID_TYPE = "BLOB";

	    public static final String VER = "VERSION";
	    public static final String VER_TYPE = "INTEGER";

	    public static final String LOGIN_TYPE = "LOGIN_TYPE";
		public static final String LOGIN_TYPE_TYPE = "INTEGER";
	}
	
	/**
	 * No _TYPE constants here, and VER holds lowercase "version", a different string from
	 * LoginInfo.VER's "VERSION".
	 */
	static final class A2Info {
		public static final String ACCOUNT = "account";
		
		public static final String S_KEY = "skey";
		public static final String V_KEY = "vkey";
		
		public static final String OPEN_ID = "openid";
		public static final String OPEN_KEY = "openkey";
		
		public static final String A2_KEY = "a2";
		public static final String VER = "version";
	}
	static final class PushDataTable
	{
	    /**
	     * Each column here has a _TYPE partner; DATA is the only BLOB column.
	     */
	    public static final String UIN = "uin";
	    public static final String UIN_TYPE = "INTEGER";
	    public static final String SRC = "src";
	    public static final String SRC_TYPE = "INTEGER";
	    public static final String TIME = "time";
	    public static final String TIME_TYPE = "INTEGER";
	    public static final String DATA = "data";
	    public static final String DATA_TYPE = "BLOB";
	    public static final String ADD_TIME = "add_time";
	    public static final String ADD_TIME_TYPE = "INTEGER";
	}
	
	/**
	 * Column strings mix case ("uin", "REGISTER"), and LOGINTIME's value is "longinTime", so
	 * queries must use the constants rather than retyping the names.
	 */
	static final class UserInfo {
		public static final String ACCOUNT = "account";
		public static final String PASSWORDSIG = "sig";
		public static final String UIN = "uin";
		public static final String UID = "uid";
		public static final String SKEY = "skey";
		public static final String LOGINTYPE = "loginType";
		public static final String LOCAL_LOGINTYPE = "local_loginType";
		public static final String FACEID = "faceId";
		public static final String AGE = "age";
		public static final String GENDER = "gender";
		public static final String LOGINTIME = "longinTime";
		public static final String REGISTER = "REGISTER";
		public static final String NICKNAME = "nickName";

		public static final String OPEN_ID = "OPEN_ID";
		public static final String LOGO = "LOGO";

		public static final String PROVINCE = "PROVINCE";
		public static final String CITY = "CITY";
		public static final String COUNTRY = "COUNTRY";
		
		public static final String CLOSED = "CLOSED";
	}
}
