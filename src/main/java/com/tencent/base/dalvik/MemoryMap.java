/*
 * Reads a Linux /proc/<pid>/maps file into MemoryMap records, one for each line that matches the
 * expected layout, and offers lookups over the result. readAsMap drives the reading. parse splits
 * each line with a regular expression, and parseHex and parsePerm convert the address and
 * permission fields. sortByStartAddr orders a list in place, and findFirst then picks a mapping by
 * a substring of its path. Records are built only by parse and expose their fields through
 * getters.
 */
package com.tencent.base.dalvik;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryMap {
	/**
	 * Bit flags that parsePerm ORs together. Shared and Private use high bits, so they never
	 * overlap the rwx bits.
	 */
	interface Perm {
		int None = 0x0;
		int Read = 0x1;
		int Write = 0x2;
		int Execute = 0x4;
		int Shared = 0x20000000;
		int Private = 0x10000000;
	}

	private static final String TAG = "MemoryMap";

	private long mEndAddr = 0;
	private long mStartAddr = 0;
	private int mPerms = 0;
	private long mOffset = 0;
	private String mDevice = "--:--";
	private int mInode = 0;
	private String mPathName = "";

	/**
	 * Matches by substring, not equality, and returns the first hit in list order. Entries with a
	 * null path are skipped. A null list or no match returns null.
	 */
	public static MemoryMap findFirst(List<MemoryMap> maps, String name) {
		if (null == maps) {
			return null;
		}

		for (MemoryMap map : maps) {
			String path = map.getPathName();

			if (null != path && path.contains(name)) {
				return map;
			}
		}

		return null;
	}

	public static void sortByStartAddr(List<MemoryMap> list) {
		if (null != list) {
			// Collections.sort is stable, so mappings with equal start addresses keep their order
			// from the file.
			Collections.sort(list, new Comparator<MemoryMap>() {
				public int compare(MemoryMap o1, MemoryMap o2) {
					// compare without subtracting, the difference may not fit in an int
					long start1 = o1.getStartAddr();
					long start2 = o2.getStartAddr();
					return start1 < start2 ? -1 : (start1 == start2 ? 0 : 1);
				}
			});
		}
	}

	public static List<MemoryMap> getSelfMap() {
		return readAsMap("/proc/self/maps");
	}

	public static List<MemoryMap> getMap(int pid) {
		return readAsMap("/proc/" + pid + "/maps");
	}

	/**
	 * Never returns null. A missing or unreadable file logs an error and returns the lines parsed
	 * so far, possibly none. Lines that fail to parse are dropped.
	 */
	public static List<MemoryMap> readAsMap(String src) {
		List<MemoryMap> map = new ArrayList<MemoryMap>();
		File f = new File(src);
		BufferedReader bf = null;

		try {
			bf = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			String line = "";

			while (null != (line = bf.readLine())) {
				MemoryMap mMem = parse(line);
				if (null != mMem) {
					map.add(mMem);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "fatal error reading " + f.getAbsolutePath(), e);
		} finally {
			try {
				if (null != bf) {
					bf.close();
					bf = null;
				}
			} catch (Exception e) {

			}
		}

		return map;
	}

	private static MemoryMap parse(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}

		MemoryMap mMem = null;

		// The groups are start, end, permissions, offset, device, inode and path. For
		// "00008000-0000a000 r-xp 00000000 1f:01 512 /system/bin/app" this gives start 0x8000, end
		// 0xa000, Read|Execute|Private, offset 0, device 1f:01 and inode 512. Exactly one
		// character may separate device and inode, and the line must have whitespace after the
		// inode to match.
		final String regex = "([0-9a-zA-Z]+)-([0-9a-zA-Z]+)\\s+([rwxps-]+)\\s+([0-9a-zA-Z]+)\\s+([^\\s]+)[\\s+]([^\\s]+)\\s+(.*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		if (matcher.matches() && matcher.groupCount() >= 7) {
			// Any conversion failure discards the whole line instead of keeping a partly filled
			// record.
			try {
				mMem = new MemoryMap();
				mMem.mStartAddr = parseHex(matcher.group(1));
				mMem.mEndAddr = parseHex(matcher.group(2));
				mMem.mPerms = parsePerm(matcher.group(3));
				mMem.mOffset = parseHex(matcher.group(4));
				mMem.mDevice = matcher.group(5);
				mMem.mInode = (int) Long.parseLong(matcher.group(6));
				mMem.mPathName = matcher.group(7);

			} catch (Exception e) {
				Log.w(TAG, "exception during parsing line = [" + str + "]", e);
				mMem = null;
			}
		} else {
			Log.w(TAG, "cannot parse line = [" + str + "]");
		}

		return mMem;
	}

	/**
	 * Empty input is rejected explicitly. parseLong accepts values only up to Long.MAX_VALUE, so a
	 * 16-digit address with the top bit set throws here, as do letters beyond f that the regex
	 * lets through. The line is then dropped.
	 */
	private static long parseHex(String hex) {
		if (TextUtils.isEmpty(hex)) {
			throw new NumberFormatException("Please tell me how to convert EMPTY to a number?");
		}

		return Long.parseLong(hex, 16);
	}

	/**
	 * Each letter sets its bit wherever it appears, and '-' sets nothing. For example, "rw-p"
	 * gives Read|Write|Private, which is 0x10000003.
	 */
	private static int parsePerm(String perm) {
		int ret = 0;
		if (!TextUtils.isEmpty(perm)) {
			if (perm.indexOf('r') >= 0) {
				ret |= Perm.Read;
			}
			if (perm.indexOf('w') >= 0) {
				ret |= Perm.Write;
			}
			if (perm.indexOf('x') >= 0) {
				ret |= Perm.Execute;
			}
			if (perm.indexOf('s') >= 0) {
				ret |= Perm.Shared;
			}
			if (perm.indexOf('p') >= 0) {
				ret |= Perm.Private;
			}
		}

		return ret;
	}

	public long getStartAddr() {
		return mStartAddr;
	}

	public long getEndAddr() {
		return mEndAddr;
	}

	public int getPerms() {
		return mPerms;
	}

	public long getOffset() {
		return mOffset;
	}

	public String getDevice() {
		return mDevice;
	}

	public int getInode() {
		return mInode;
	}

	public String getPathName() {
		return mPathName;
	}

}
