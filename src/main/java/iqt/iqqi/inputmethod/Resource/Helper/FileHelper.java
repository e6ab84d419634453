/*
 * Static wrappers over java.io.File, streams and BitmapFactory for the app's storage. Copy and
 * write methods create the target folder first and then stream the data. Both copy methods go
 * through the private copy helper, which closes both streams. An IOException is logged through
 * iqlog and becomes a false return rather than an exception.
 */
package iqt.iqqi.inputmethod.Resource.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import iqt.iqqi.inputmethod.Resource.iqlog;

public class FileHelper {

	private static final String TAG = "FileHelper";

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/** Deletes the directory with everything in it. */
	public static boolean deleteDir(File dir) {
		// listFiles returns null for a plain file or an unreadable directory, which ends the
		// recursion there.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		// Children go first because File.delete fails on a non-empty directory; the result
		// reflects only this last delete, not the children's.
		return dir.delete();
	}

	/** Creates the directory and any missing parents. */
	public static boolean builderFile(String path) {
		// mkdirs also returns false when the directory already exists, so false does not always
		// mean failure.
		return new File(path).mkdirs();
	}

	/** The names of the entries in the directory, or null if it is not one. */
	public static String[] readFileList(String path) {
		return new File(path).list();
	}

	/** The app folder on external storage. */
	public static String getIQQIExternalStorage() {
		return Environment.getExternalStorageDirectory().getPath() + "/IQQI";
	}

	/** Type 0 is the app's data directory; any other type is its folder on external storage. */
	public static String getIQQIPath(Context context, int type) {
		if (type == 0) {
			return context.getFilesDir().getParent();
		}
		return getIQQIExternalStorage() + "/" + context.getPackageName();
	}

	/** Copies the asset to destDir/assetName, creating destDir if needed. */
	public static boolean copyFromAssetsTo(Context context, String assetName, String destDir) {
		try {
			// The mkdirs result is ignored; if the folder still cannot be made, opening the output
			// stream throws and the method returns false.
			new File(destDir).mkdirs();
			copy(context.getAssets().open(assetName), new FileOutputStream(new File(destDir, assetName)));
			return true;
		} catch (IOException e) {
			iqlog.i(TAG, "copyFromAssetsTo " + assetName + ": " + e);
			return false;
		}
	}

	/** Copies srcDir/name to dstDir/name, creating dstDir if needed. */
	public static boolean copyFile(String srcDir, String dstDir, String name) {
		try {
			new File(dstDir).mkdirs();
			copy(new FileInputStream(new File(srcDir, name)), new FileOutputStream(new File(dstDir, name)));
			return true;
		} catch (IOException e) {
			iqlog.i(TAG, "copyFile " + name + ": " + e);
			return false;
		}
	}

	/** Decodes the image file with the given options (bounds only when opt asks for that). */
	public static Bitmap readFileBitmap(BitmapFactory.Options opt, String path) {
		return BitmapFactory.decodeFile(path, opt);
	}

	/** Saves the bitmap as a PNG file dir/name, creating dir if needed. */
	public static boolean writeFileBitmap(String dir, String name, Bitmap bitmap) {
		new File(dir).mkdirs();
		try {
			OutputStream out = new FileOutputStream(new File(dir, name));
			try {
				// The return value is compress's own success flag, and the finally closes the
				// stream even when compress returns false or throws.
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			iqlog.i(TAG, "writeFileBitmap " + name + ": " + e);
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			// Reads 8 KB at a time until read returns -1 at end of stream; the finally closes both
			// streams whether or not the copy succeeded.
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
