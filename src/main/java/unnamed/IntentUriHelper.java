/*
 * Makes file Uris and fills Intents per Android version: from API 24 (N) a FileProvider Uri is
 * used, with authority as package name plus a fixed suffix, plus a read grant and an optional
 * write grant; below that a plain file Uri is used with no flags.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 根据系统版本控制写入Intent Uri
 *
 */
public class IntentUriHelper {

	private IntentUriHelper() {
		
	}
	
	/**
	 * Flags are added only on N and above, but data and type are always set, so the caller must
	 * pass a Uri that already fits the version, such as one from toUri.
	 */
	public static void setDataWithFlags(Intent intent,
			String mime,
			Uri data,
			boolean needWrite){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (needWrite) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
		intent.setDataAndType(data, mime);
	}
	
	public static Uri toUri(Context context,
							   File file){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return Uri.fromFile(file);
		}else {
			return getProviderUri(context, file);
		}
	}
	
	public static void grantUriFlags(Intent intent,
									 boolean needWrite){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (needWrite) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
	}
	
	public static void setDataFromFile(Context context,
			Intent intent,
			String mime,
			File file,
			boolean needWrite) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setDataAndType(getProviderUri(context, file), mime);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (needWrite) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}else {
			intent.setDataAndType(Uri.fromFile(file), mime);
		}
	}
	
	public static Uri getProviderUri(Context context,
			File file) {
		// getUriForFile throws IllegalArgumentException when the file lies outside the paths
		// configured for that provider.
		return FileProvider.getUriForFile(context, context.getPackageName()+
				StringDecoder.decode(new byte[]{}, new byte[]{}), file);
	}

	/**
	 * Joins the two paths with the separator and creates missing parent folders and an empty file;
	 * failures are only printed, so the returned File may not exist.
	 */
	public static File ensureFile(String basePath, String relativePath) {
        File file = new File(basePath + File.separator + relativePath);
		if (!file.exists()) {
			try {
				File parent = file.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				file.createNewFile();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

}
