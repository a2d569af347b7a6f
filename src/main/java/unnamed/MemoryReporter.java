/*
 * Reads this process's memory figures into one text report, and separately passes an activity's
 * window token to an InputMethodManager method before nulling one of its fields. The constructor
 * resolves a system service, the own process id and a reflected method once. readMemoryInfo
 * invokes that method on the service with the id array, and buildMemoryReport joins its result
 * with Java and native heap sizes. Any setup failure leaves the method unset, so reports come back
 * null instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemoryReporter {
	/**
	 * Stays null if any constructor step throws; readMemoryInfo checks it before invoking.
	 */
	private Method memoryInfoMethod = null;
	private ActivityManager activityManager = null;
	/**
	 * Holds only this process's id, so the reflected call yields an array read at index zero.
	 */
	private int[] pids = null;
	public MemoryReporter(Context ctx) {
		// The steps share one catch, so a failure leaves every later field null and is swallowed
		// silently.
		try {
			activityManager = (ActivityManager) ctx.getSystemService(StringDecoder.decode(
					new byte[] {}, new byte[] {}));
			pids = new int[] { android.os.Process.myPid() };
			Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[] {},
					new byte[] {}));
			memoryInfoMethod = targetClass
					.getDeclaredMethod(StringDecoder.decode(new byte[] {}, new byte[] {}),
							new Class[] { int[].class });
		} catch (Exception e) {
		}
	}

	public static void clearInputMethodLeak(Activity activity) {
		if (activity == null)
			return;
		int count = 0;
		// Retries until the field has been cleared, at most four attempts
		while (++count != 5) {
			try {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));
				// If the service is null or any reflective step throws, the attempt repeats; only
				// a successful field write ends the loop early.
				if (imm != null) {
					Method tokenMethod = InputMethodManager.class.getMethod(
							StringDecoder.decode(new byte[] {}, new byte[] {}), IBinder.class);
					if (tokenMethod != null)
						tokenMethod.invoke(imm,
								activity.getWindow().getDecorView().getWindowToken());
					Field clearedField = InputMethodManager.class
							.getDeclaredField(StringDecoder.decode(new byte[] {}, new byte[] {}));
					// setAccessible lets set write a field that getDeclaredField may return as
					// non-public.
					if (clearedField != null) {
						clearedField.setAccessible(true);
						clearedField.set(imm, null);
						return;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	private Debug.MemoryInfo readMemoryInfo() {
		if (memoryInfoMethod != null) {
			try {
				// Any invocation failure falls through to the null return, the same as a missing
				// method.
				Debug.MemoryInfo[] infos = (Debug.MemoryInfo[]) memoryInfoMethod.invoke(
						activityManager, new Object[] { pids });
				return infos[0];
			} catch (Exception e) {
			}
		}
		return null;
	}

	public String buildMemoryReport() {
		Debug.MemoryInfo info = readMemoryInfo();
		// Returned as null when no memory info could be read.
		String desc = null;
		if (info != null) {
			desc = StringDecoder.decode(new byte[] {}, new byte[] {})
					+ info.dalvikPss
					+ StringDecoder.decode(new byte[] {}, new byte[] {}) + info.dalvikSharedDirty
					+ StringDecoder.decode(new byte[] {}, new byte[] {})
					+ info.dalvikPrivateDirty
					+ StringDecoder.decode(new byte[] {}, new byte[] {}) + info.nativePss
					+ StringDecoder.decode(new byte[] {}, new byte[] {}) + info.nativeSharedDirty
					+ StringDecoder.decode(new byte[] {}, new byte[] {})
					+ info.nativePrivateDirty
					+ StringDecoder.decode(new byte[] {}, new byte[] {}) + info.otherPss
					+ StringDecoder.decode(new byte[] {}, new byte[] {}) + info.otherSharedDirty
					+ StringDecoder.decode(new byte[] {}, new byte[] {})
					+ info.otherPrivateDirty
					+ StringDecoder.decode(new byte[] {}, new byte[] {});
			// Runtime figures are bytes; dividing twice by 1024 gives megabytes, so 8388608
			// becomes 8.0, while free memory below is divided once and shows kilobytes.
			long totalMemory = Runtime.getRuntime().totalMemory();
			long freeMemory = Runtime.getRuntime().freeMemory();
			desc += StringDecoder.decode(new byte[] {}, new byte[] {})
					+ (((float) totalMemory) / 1024F / 1024f)
					+ StringDecoder.decode(new byte[] {}, new byte[] {});
			desc += StringDecoder.decode(new byte[] {}, new byte[] {})
					+ ((totalMemory - freeMemory) / 1024F / 1024F)
					+ StringDecoder.decode(new byte[] {}, new byte[] {});
			desc += StringDecoder.decode(new byte[] {}, new byte[] {})
					+ (((float) freeMemory) / 1024F)
					+ StringDecoder.decode(new byte[] {}, new byte[] {});
			// Shifting right by 10 divides by 1024 and drops the remainder, so 5000000 bytes
			// reports as 4882.
			long nativeHeapSize = Debug.getNativeHeapSize() >> 10;
			long nativeHeapAlloc = Debug.getNativeHeapAllocatedSize() >> 10;
			long nativeHeapFree = Debug.getNativeHeapFreeSize() >> 10;
			desc += StringDecoder.decode(new byte[] {}, new byte[] {})
					+ nativeHeapSize
					+ StringDecoder.decode(new byte[] {}, new byte[] {}) + nativeHeapAlloc
					+ StringDecoder.decode(new byte[] {}, new byte[] {})
					+ nativeHeapFree
					+ StringDecoder.decode(new byte[] {}, new byte[] {});
		}
		return desc;
	}

}
