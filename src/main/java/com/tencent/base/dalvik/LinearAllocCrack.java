/*
 * Asks a native library to resize the dalvik-LinearAlloc mapping of the current process, but only
 * on Android releases below API 11. resizeLinearAlloc checks the requested size and rounds it down
 * to whole pages. It then reads the process memory maps through MemoryMap, finds the [heap] and
 * dalvik-LinearAlloc mappings, and passes their addresses and the size to nativeResizeLinearAlloc.
 * A flag file in the app's files directory is created before that native call and handed to
 * DvmFlagRemover after it. If an earlier flag is still present, later attempts are skipped.
 * Progress and errors go through debugOutput, which also keeps an in-memory log copy guarded by
 * the class lock.
 */
package com.tencent.base.dalvik;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LinearAllocCrack {

	/**
	 * 5 MiB, or 5,242,880 bytes; smaller requests are reported as not needed. It is a multiple of
	 * 4096, so rounding a request at or above it down to whole pages never takes it below this
	 * value.
	 */
	public static final int MIN_BUFFER_SIZE = 1024 * 1024 * 5;
	/**
	 * 8 MiB (8,388,608 bytes), used when the caller passes zero or a negative size.
	 */
	public static final int DEF_BUFFER_RESIZE = 1024 * 1024 * 8;

	private static final String TAG = "LinearAllocCracker";

	private static final String CRACKING_FILE_NAME = "cracking";
	private static final int SYSTEM_PAGE_SIZE = 4096;

	public final static String MMAP_PROCESS_HEAP = "[heap]";
	public final static String MMAP_DALVIK_LINEARALLOC = "dalvik-LinearAlloc";

	/**
	 * Set only after System.loadLibrary succeeds. A failed load leaves it false, so the next
	 * resize call tries loading again.
	 */
	private static boolean sNativeLoaded = false;
	private static IDvmLogger sDvmLogger = null;
	/**
	 * Collects every debugOutput line. clearAllLogs sets it to null, and the next debugOutput
	 * creates a new builder.
	 */
	private static StringBuilder sLogBuffer = new StringBuilder();

	private static boolean loadNativeLibrary() {
		try {
			System.loadLibrary("dalvik_lac");
			sNativeLoaded = true;
		} catch (Throwable e) {
			ERROR("cannot load the library: " + e.toString() + "\n" + Log.getStackTraceString(e));
			sNativeLoaded = false;
		}
		return sNativeLoaded;
	}

	/**
	 * @param ctx
	 *            Context
	 * @return @see {@link LinearAllocResult}
	 */
	public static DvmResult.LinearAllocResult resizeLinearAlloc(Context ctx) {
		return resizeLinearAlloc(DEF_BUFFER_RESIZE, ctx);
	}

	/**
	 * @param bufferSize
	 *            target buffer size
	 * @param ctx
	 *            Context
	 * @return @see {@link LinearAllocResult}
	 */
	public static DvmResult.LinearAllocResult resizeLinearAlloc(int bufferSize, Context ctx) {

		// API 11 and above return SUCCESS_NO_NEED before the native library is even loaded.
		if (Build.VERSION.SDK_INT >= 11) {
			ERROR("no need to resize LinearAlloc on Android " + Build.VERSION.RELEASE);
			return DvmResult.LinearAllocResult.SUCCESS_NO_NEED;
		}
		if (!sNativeLoaded) {
			if (!loadNativeLibrary()) {
				ERROR("cannot do anythin' for no native library loaded");
				return DvmResult.LinearAllocResult.FAIL_NO_NATIVE_LIB;
			}
		}

		if (bufferSize <= 0) {
			bufferSize = DEF_BUFFER_RESIZE;
			INFO("use default buffer size => " + DEF_BUFFER_RESIZE);
		}

		// The minimum check runs before rounding. For example, 5,243,000 passes it and is then
		// rounded down to 1280 pages, which is 5,242,880 bytes.
		if (bufferSize < MIN_BUFFER_SIZE) {
			return DvmResult.LinearAllocResult.SUCCESS_NO_NEED;
		}

		// make sure it is page size aligned
		bufferSize = (bufferSize / SYSTEM_PAGE_SIZE) * SYSTEM_PAGE_SIZE;

		// An unreadable maps file yields an empty list, and the method stops here.
		final List<MemoryMap> maps = MemoryMap.getSelfMap();
		if (maps.size() < 1) {
			return DvmResult.LinearAllocResult.FAIL_READING_SELF_MMAP;
		}

		// Sorting first means each findFirst below returns the lowest-addressed mapping whose path
		// contains the name.
		MemoryMap.sortByStartAddr(maps);

		MemoryMap heap = MemoryMap.findFirst(maps, MMAP_PROCESS_HEAP);

		if (heap == null) {
			ERROR("cannot find the Heap of this process");
			return DvmResult.LinearAllocResult.FAIL_FIND_HEAP_OR_LINEAR_ALLOC;
		}

		MemoryMap linearAlloc = MemoryMap.findFirst(maps, MMAP_DALVIK_LINEARALLOC);
		if (linearAlloc == null) {
			ERROR("cannot find the LinearAlloc of dalvik");
			return DvmResult.LinearAllocResult.FAIL_FIND_HEAP_OR_LINEAR_ALLOC;
		}

		INFO(String.format("Process Heap found! 0x%x -> 0x%x", heap.getStartAddr(), heap.getEndAddr()));
		INFO(String.format("LinearAlloc found! started at 0x%x", linearAlloc.getStartAddr()));

		// The flag path is the app's files directory followed by /cracking.
		final String flagPath = generateTargetPath(ctx, CRACKING_FILE_NAME);

		// A flag file still present from an earlier call means the native step is not attempted
		// again, and UNKNOWN is returned.
		if (!isSuccessLastTime(flagPath)) {
			ERROR("cannot modify the LinearAlloc of dalvik in last time");
			return DvmResult.LinearAllocResult.UNKNOWN;
		}

		// The flag is created before the native call, so a process that never returns from that
		// call leaves the file behind for the check above.
		createFlag(flagPath);

		final int errCode = nativeResizeLinearAlloc(heap.getStartAddr(), heap.getEndAddr(), linearAlloc.getStartAddr(), bufferSize);

		new DvmFlagRemover().removeFlag(flagPath);

		return DvmResult.LinearAllocResult.fromError(errCode);
	}

	public static native int nativeResizeLinearAlloc(final long heapStart, final long heapEnd, final long linearAllocStart, final int lengthInBytes);

	/**
	 * Returns true whenever no IOException is thrown, even if the file already existed. The caller
	 * ignores the result.
	 */
	private static boolean createFlag(final String flagPath) {
		boolean success = false;
		if (!TextUtils.isEmpty(flagPath)) {
			File flag = new File(flagPath);
			try {
				flag.createNewFile();
				success = true;
			} catch (IOException e) {
			}
		}

		return success;
	}

	private static String generateTargetPath(final Context ctx, final String fileName) {
		return ctx.getFilesDir().getAbsolutePath() + File.separator + fileName;
	}

	/**
	 * An empty path counts as failure. Otherwise success means no flag file exists.
	 */
	public static boolean isSuccessLastTime(final String flagPath) {
		return !TextUtils.isEmpty(flagPath) && !new File(flagPath).exists();
	}


	/**
	 * Synchronised on the class lock, which setDebugOutput, clearAllLogs and getAllLogs also use.
	 * Output goes to the installed IDvmLogger if there is one, otherwise to android.util.Log. It
	 * is also buffered as a line such as "6 [LinearAllocCracker] msg" for Log.ERROR.
	 */
	public static void debugOutput(int prio, String tag, String msg) {
		synchronized (LinearAllocCrack.class) {
			if (null == sDvmLogger) {
				Log.println(prio, tag, msg);
			} else {
				sDvmLogger.dvmDebugOutput(prio, tag, msg, null);
			}

			if (null == sLogBuffer) {
				sLogBuffer = new StringBuilder();
			}
			sLogBuffer.append(prio).append(" [").append(tag).append("] ").append(msg).append('\n');
		}
	}

	private static void ERROR(String msg) {
		debugOutput(Log.ERROR, TAG, msg);
	}

	private static void INFO(String msg) {
		debugOutput(Log.INFO, TAG, msg);
	}

	public static void setDebugOutput(IDvmLogger output) {
		synchronized (LinearAllocCrack.class) {
			sDvmLogger = output;
		}
	}

	public static void clearAllLogs() {
		synchronized (LinearAllocCrack.class) {
			if (null != sLogBuffer) {
				sLogBuffer = null;
			}
		}
	}

	public static String getAllLogs() {
		synchronized (LinearAllocCrack.class) {
			// After clearAllLogs this returns an empty string until new output arrives.
			return null != sLogBuffer ? sLogBuffer.toString() : "";
		}
	}

}
