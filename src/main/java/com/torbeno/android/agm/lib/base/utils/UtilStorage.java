/*
 * Picks a root directory for app files and maps file names to typed subdirectories under it.
 * getStorageRootDir tries mounted external storage first, then mount points parsed from vold.fstab
 * by the static initializer, then the app's internal files directory. The writability probes for
 * the first two are cached in static state fields, so each one runs at most once per process.
 * getFilePath and the methods around it chain getFileTypeCode, getTypedDirectory and the root
 * directory; the "Existing" variants also create the directory and file through UtilFile.
 */
package com.torbeno.android.agm.lib.base.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.torbeno.android.agm.lib.base.constant.CstFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class UtilStorage {

	// ================================================================================
	// public static methods
	// ================================================================================

	public static String getStorageRootDir(Context context) {
		String rootDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			// The probe creates a uniquely named directory under ROOT_DIR and then removes it; the
			// outcome is cached in externalState, so later calls skip the probe.
			if (externalState == STATE_UNKNOWN) {
				StringBuilder builder = new StringBuilder(rootDir) 
					.append(File.separator).append(CstFile.ROOT_DIR)
					.append(File.separator).append(System.currentTimeMillis());

		        File file = new File(builder.toString());
		        boolean result = file.mkdirs(); 
		        if (result) {
		        	// Only the timestamp directory is deleted; the ROOT_DIR parent created by
		        	// mkdirs stays in place.
		        	file.delete();
		        	externalState = STATE_WRITABLE;
		        } else {
		        	externalState = STATE_UNWRITABLE;
		        }
			}
			if (externalState == STATE_WRITABLE) {
				return rootDir;
			}
		}
		
		for (VoldFstab mount : mountPoints) {
			final File f = new File(mount.mountPath);
			if (f.exists() && f.canRead() && f.canWrite() && f.canExecute()) {
				rootDir = f.getAbsolutePath();
				// A single mountState covers all mount points, so the result for the first
				// qualifying mount also decides every later mount and every later call.
				if (mountState == STATE_UNKNOWN) {
					StringBuilder builder = new StringBuilder(rootDir) 
						.append(File.separator).append(CstFile.ROOT_DIR)
						.append(File.separator).append(System.currentTimeMillis());
					
			        File file = new File(builder.toString());
			        boolean result = file.mkdirs(); 
			        if (result) {
			        	file.delete();
			        	mountState = STATE_WRITABLE;
			        } else {
			        	mountState = STATE_UNWRITABLE;
			        }
				}
				
				if (mountState == STATE_WRITABLE) {
					return rootDir;
				}
			}
        }
		
		// no writable storage found: fall back to the app's internal files directory
		if (context != null) {
			// The internal files directory is returned without a writability probe.
			rootDir = context.getFilesDir().getAbsolutePath();
		} else {
			UtilLog.error("Context is null");
			rootDir = null;
		}
		
		return rootDir;
	}
	
	/**
	 * Type codes: 0 other, 1 empty name, 2 mp4/3gpp/m4a, 3 vid, 4 txt, 5 log,
	 * 6 image, 7 db, 8 apk/dex, 9 rar/zip.
	 */
	public static int getFileTypeCode(String filePath) {
		int result = 0;
		
		// A null or empty path gives code 1, which getTypedDirectory maps to no directory.
		if (UtilString.isEmpty(filePath)) {
			result = 1;
		} else {
			// Lowercasing makes the match ignore case, so "Photo.JPG" gives 6.
			filePath = filePath.toLowerCase();
			// Only the final suffix counts: "a.png.txt" gives 4, and a name with none of the
			// listed extensions gives 0.
			if (filePath.endsWith(".png") || filePath.endsWith(".jpg")
					|| filePath.endsWith(".jpe") || filePath.endsWith(".jpeg")
					|| filePath.endsWith(".webp") || filePath.endsWith(".bmp")
					|| filePath.endsWith(".gif")) {
				result = 6;
			} else if (filePath.endsWith(".mp4") || filePath.endsWith(".3gpp")
					|| filePath.endsWith(".m4a")
					) {
				result = 2;
			} else if (filePath.endsWith(".vid")) {
				result = 3;
			} else if (filePath.endsWith(".apk") || filePath.endsWith(".dex")) {
				result = 8;
			} else if (filePath.endsWith(".txt")) {
				result = 4;
			} else if (filePath.endsWith(".log")) {
				result = 5;
			} else if (filePath.endsWith(".rar") || filePath.endsWith(".zip")) {
				result = 9;
			} else if (filePath.endsWith(".db")) {
				result = 7;
			}
		}
		return result;
	}

	public static String getTypedDirectory(Context context, int type) {
		String resultDir = null;
		String rootDir = getStorageRootDir(context);
		if (!UtilString.isBlank(rootDir)) {
			String dirName = CstFile.OTHER_DIR;
			switch (type) {
				case 0 :
					dirName = CstFile.OTHER_DIR;
			        break;
				case 2 :
					dirName = CstFile.MP4_DIR;
			        break;
				case 3 :
					dirName = CstFile.VIDEO_DIR;
			        break;
				case 4 :
					dirName = CstFile.TXT_DIR;
			        break;
				case 5 :
					dirName = CstFile.LOG_DIR;
			        break;
				case 6 :
					dirName = CstFile.IMAGE_DIR;
			        break;
				case 7 :
					dirName = CstFile.DB_DIR;
			        break;
				case 8 :
					dirName = CstFile.APK_DIR;
			        break;
				case 9 :
					dirName = CstFile.ARCHIVE_DIR;
			        break;
				default:
					// Code 1 and any value outside 0 to 9 give null, so the path helpers return
					// null for an empty file name.
					dirName = null;
			        break;
			}
	
			if (dirName != null) {
				// For example, root /sdcard with type 6 gives /sdcard, a separator and then
				// CstFile.IMAGE_DIR.
				resultDir = new StringBuilder(rootDir)
						.append(File.separator)
						.append(dirName).toString();
			}
		}
		return resultDir;
	}

	/**
	 * Just for a file name, not contains the full path.
	 * @param fileName
	 * @return
	 */
	public static String getDirectoryForFile(Context context, String fileName) {
		return getTypedDirectory(context, getFileTypeCode(fileName));
	}
	
	/**
	 * Just for a file name, not contains the full path.
	 * @param fileName
	 * @return
	 */
	public static String getFilePath(Context context, String fileName) {
		String filePath;
		final String dirPath = getDirectoryForFile(context, fileName);
		if (UtilString.isBlank(dirPath)) {
			filePath = null;
		} else {
			// The name is appended as given, so "a.log" resolves to the root, CstFile.LOG_DIR and
			// then a.log.
			filePath = dirPath + File.separator + fileName;
		}
		return filePath;
	}

	public static long getAvailableBytes(String dirPath) {
		long availableBytes = 0L;
		if (UtilFile.isDirectory(dirPath)) {
			try {
				final StatFs statFs = new StatFs(dirPath);
				final long blockSize = statFs.getBlockSize();
				// blockSize is a long, so the product is computed in 64 bits: 4096 bytes times
				// 1,000,000 blocks gives 4,096,000,000, which is beyond the int range. Any failure
				// leaves the result at 0.
				availableBytes = blockSize * statFs.getAvailableBlocks();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return availableBytes;
	}

	public static long getTotalBytes(String dirPath) {
		long availableBytes = 0L;
		if (UtilFile.isDirectory(dirPath)) {
			try {
				final StatFs statFs = new StatFs(dirPath);
				final long blockSize = statFs.getBlockSize();
				// Counts every block rather than only the available ones; a non-directory path or
				// a failure gives 0.
				availableBytes = blockSize * statFs.getBlockCount();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return availableBytes;
	}

	/**
	 * Create the directory if it is not existed.
	 * @return
	 */
	public static String getExistingTypedDirectory(Context context, int type) {
		String typedDirectoryPath = getTypedDirectory(context, type);
		boolean result = UtilFile.createDir(typedDirectoryPath);
		// A failed directory creation turns the whole result into null.
		if (!result) {
			typedDirectoryPath = null;
		}
		return typedDirectoryPath;
	}
	
	/**
	 * Create the directory if it is not existed.
	 * @return
	 */
	public static String getExistingDirectoryForFile(Context context, String fileName) {
		return getExistingTypedDirectory(context, getFileTypeCode(fileName));
	}

	/**
	 * Create the file if it is not existed.
	 * @return
	 */
	public static String getExistingFilePath(Context context, String fileName) {
		String filePath;
		final String dirPath = getExistingDirectoryForFile(context, fileName);
		if (UtilString.isBlank(dirPath)) {
			filePath = null;
		} else {
			filePath = dirPath + File.separator + fileName;
			// The path is returned only if UtilFile.createFile reports success.
			if (!UtilFile.createFile(filePath)) {
				filePath = null;
			}
		}
		return filePath;
	}

	// ================================================================================
	// private members
	// ================================================================================
	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_WRITABLE = 1;
	private static final int STATE_UNWRITABLE = 2;
	
	private static final String DEV_MOUNT_PREFIX = "dev_mount";
	
	/**
	 * Cached probe results: they start as STATE_UNKNOWN and are set by the first getStorageRootDir
	 * call that reaches each probe.
	 */
	private static int externalState = STATE_UNKNOWN;
	private static int mountState = STATE_UNKNOWN;
	
	/**
	 * Filled once by the static block below; it stays empty if vold.fstab cannot be read.
	 */
	private static ArrayList<VoldFstab> mountPoints = new ArrayList<VoldFstab>();

	// ================================================================================
	// static section
	// ================================================================================

	static {
		// Runs when the class loads, before any getStorageRootDir call, and reads etc/vold.fstab
		// under the system root directory.
		String str = null;
		BufferedReader reader = null;
		try {
			File file = new File(Environment.getRootDirectory().getAbsoluteFile() + File.separator + "etc"
					+ File.separator + "vold.fstab");
			reader = new BufferedReader(new FileReader(file));

			while ((str = reader.readLine()) != null) {
				str = str.trim();
				if(str.startsWith(DEV_MOUNT_PREFIX)) {
					// Lines are split on single spaces, so "dev_mount sdcard /mnt/sdcard:x auto"
					// gives items[2] "/mnt/sdcard:x", which is trimmed at ':' to "/mnt/sdcard".
					// Repeated spaces produce empty items and shift these positions.
					String[] items = str.split(" ");
					if (UtilArray.getLength(items) >= 3){
						VoldFstab mount = new VoldFstab();
						mount.mountPath = items[2].split(":")[0];
						mountPoints.add(mount);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing file, keeps only the mount points parsed so far.
			e.printStackTrace();
		} finally {
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// ================================================================================
	// private inner class
	// ================================================================================
	private static class VoldFstab {
		/**
		 * mountPath is the only field the parser fills.
		 */
		public String mountPath;
		@SuppressWarnings("unused")
		public String deviceNode;
		@SuppressWarnings("unused")
		public String[] options;
		@SuppressWarnings("unused")
		public String label;
	}
}
