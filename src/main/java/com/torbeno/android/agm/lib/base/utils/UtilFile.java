package com.torbeno.android.agm.lib.base.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件基础工具类
 * 
 */
public class UtilFile {

	/** 扩展名分隔符 */
	private static final String EXT_SEPARATOR = ".";

	/**
	 * 按默认编码读取文件
	 * 
	 * @param path
	 *            文件路径
	 * @return String
	 */
	public static String readFile(String path) {
		return readFile(path, "UTF-8");
	}

	/**
	 * 按默认编码读取文件
	 * 
	 * @param file
	 *            文件
	 * @return String
	 */
	public static String readFile(File file) {
		return readFile(file, "UTF-8");
	}

	/**
	 * 读取文件
	 * 
	 * @param path
	 * @param encode
	 * @return String
	 */
	public static String readFile(String path, String encode) {
		// A null path becomes an empty path so the File constructor does not throw; isFile then
		// rejects it and the result is an empty string.
		return readFile(new File(UtilString.nullToEmpty(path)), encode);
	}

	/**
	 * 按指定编码读取文件
	 * 
	 * @param file
	 *            文件
	 * @param encode
	 *            编码
	 * @return String
	 */
	public static String readFile(File file, String encode) {
		// Returns an empty string when the file is missing, is a directory, or the encoding is
		// blank or unsupported; a failure mid-read keeps the lines already read.
		StringBuilder fileContent = new StringBuilder();
		if (isFile(file) && UtilString.isNotBlank(encode)) {
			BufferedReader reader = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				InputStreamReader is = new InputStreamReader(fis, encode);
				reader = new BufferedReader(is);
				String line = "";
				while ((line = reader.readLine()) != null) {
					// The separator goes in only once the buffer holds text, so lines are joined
					// with CRLF whatever the file used, no trailing separator is added, and blank
					// lines at the very start contribute nothing.
					if (!fileContent.toString().equals("")) {
						fileContent.append("\r\n");
					}
					fileContent.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing the BufferedReader also closes the wrapped InputStreamReader and
				// FileInputStream.
				UtilStream.closeReader(reader);
				UtilStream.closeInputStream(fis);
			}
		}
		return fileContent.toString();
	}

	/**
	 * 按默认编码读取文件得到文件的所有行
	 * 
	 * @param path
	 *            文件路径
	 * @return List<String> 返回文件的所有行
	 */
	public static List<String> readLines(String path) {
		return readLines(path, "UTF-8");
	}

	/**
	 * 按默认编码读取文件得到文件的所有行
	 * 
	 * @param file
	 *            文件
	 * @return List<String> 返回文件的所有行
	 */
	public static List<String> readLines(File file) {
		return readLines(file, "UTF-8");
	}

	/**
	 * 读取文件得到文件的所有行
	 * 
	 * @param path
	 *            文件路径
	 * @param encode
	 *            编码
	 * @return List<String> 返回文件的所有行
	 */
	public static List<String> readLines(String path, String encode) {
		return readLines(new File(UtilString.nullToEmpty(path)), encode);
	}

	/**
	 * 按编码读取文件得到文件的所有行
	 * 
	 * @param file
	 *            文件
	 * @param encode
	 *            编码
	 * @return List<String> 返回文件的所有行
	 */
	public static List<String> readLines(File file, String encode) {
		List<String> lines = new ArrayList<String>();
		// Unlike readFile, only a null encoding is rejected here; a missing file or a read error gives
		// an empty list, never null.
		if (isFile(file) && null != encode) {
			BufferedReader reader = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				InputStreamReader is = new InputStreamReader(fis, encode);
				reader = new BufferedReader(is);
				String line = "";
				while ((line = reader.readLine()) != null) {
					// Lines are stored without their terminators.
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				UtilStream.closeReader(reader);
				UtilStream.closeInputStream(fis);
			}
		}
		return lines;
	}

	/**
	 * 写文件
	 * 
	 * @param path
	 *            文件路径
	 * @param content
	 *            内容
	 * @param isAppending
	 *            是否是追加
	 * @return boolean 成功true,失败false
	 */
	public static boolean writeFile(String path, String content, boolean isAppending) {
		return writeFile(new File(UtilString.nullToEmpty(path)), content, isAppending);
	}

	/**
	 * 写文件
	 * 
	 * @param file
	 *            文件
	 * @param content
	 *            内容
	 * @param isAppending
	 *            是否是追加
	 * @return boolean 成功true,失败false
	 */
	public static boolean writeFile(File file, String content, boolean isAppending) {
		boolean isSuccess = false;
		// Blank content is refused and returns false without opening the file, so an existing file
		// is not truncated.
		if (null != file && !UtilString.isBlank(content)) {
			FileWriter writer = null;
			try {
				// FileWriter encodes with the platform default charset; false truncates the file,
				// true appends. Neither mode creates missing parent directories.
				writer = new FileWriter(file, isAppending);
				writer.write(content);
				isSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
				isSuccess = false;
			} finally {
				UtilStream.closeWriter(writer);
			}
		}
		return isSuccess;
	}

	/**
	 * 写文件
	 * 
	 * @param path
	 *            文件路径
	 * @param content
	 *            内容
	 * @return boolean 成功true,失败false
	 */
	public static boolean writeFile(String path, String content) {
		return writeFile(new File(path), content, false);
	}

	/**
	 * 写文件
	 * 
	 * @param file
	 *            文件
	 * @param content
	 *            内容
	 * @return boolean 成功true,失败false
	 */
	public static boolean writeFile(File file, String content) {
		return writeFile(file, content, false);
	}

	/**
	 * 写文件
	 * 
	 * @param path
	 *            文件路径
	 * @param input
	 *            输入流
	 * @return boolean 成功true,失败false
	 */
	public static boolean writeStream(String path, InputStream input) {
		return writeStream(new File(UtilString.nullToEmpty(path)), input);
	}

	/**
	 * 写文件
	 * 
	 * @param file
	 *            文件
	 * @param input
	 *            输入流
	 * @return boolean 成功true,失败false
	 */
	public static boolean writeStream(File file, InputStream input) {
		boolean isSuccess = false;
		// The input stream is closed in every case, including failure, so the caller must not
		// reuse it.
		if ((file != null) && (input != null)) {
			OutputStream output = null;
			try {
				output = new FileOutputStream(file);
				// Copies in 8 KB chunks so the whole stream is never held in memory.
				byte[] buffer = new byte[8192];
				int length = 0;
				while ((length = input.read(buffer)) != -1) {
					output.write(buffer, 0, length);
				}
				output.flush();
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			} finally {
				UtilStream.closeInputStream(input);
				UtilStream.closeOutputStream(output);
			}
		}
		return isSuccess;
	}

	/**
	 * 得到父路径
	 * 
	 * @param filePath
	 *            文件路径
	 * @return String
	 */
	public static String getParentPath(String filePath) {
		String parent = null;
		if (!UtilString.isBlank(filePath)) {
			// Only File.separator is recognised. "a/b/c.txt" gives "a/b", "/c.txt" gives an empty
			// string, and "c.txt" gives null.
			int lastSeparatorIndex = filePath.lastIndexOf(File.separator);
			if (lastSeparatorIndex != -1) {
				parent = filePath.substring(0, lastSeparatorIndex);
			}
		}
		return parent;
	}

	/**
	 * 得到文件名
	 * 
	 * @param filePath
	 *            文件路径
	 * @return String
	 */
	public static String getFileName(String filePath) {
		String fileName = null;
		if (!UtilString.isBlank(filePath)) {
			fileName = filePath;
			// A path ending in a separator yields an empty name; a path without one is returned
			// whole.
			int lastSeparatorIndex = filePath.lastIndexOf(File.separator);
			if (lastSeparatorIndex != -1) {
				fileName = filePath.substring(lastSeparatorIndex + 1);
			}
		}
		return fileName;
	}

	/**
	 * 得到文件名(不带扩展名)
	 * 
	 * @param filePath
	 *            文件路径
	 * @return String
	 */
	public static String getFileNameWithoutExtension(String filePath) {
		String fileName = filePath;
		// A blank or null path is returned unchanged.
		if (!UtilString.isBlank(filePath)) {
			int extIndex = filePath.lastIndexOf(EXT_SEPARATOR);
			int folderIndex = filePath.lastIndexOf(File.separator);
			if (folderIndex == -1) {
				if (extIndex == -1) {
					fileName = filePath;
				} else {
					fileName = filePath.substring(0, extIndex);
				}
			} else {
				if (extIndex == -1) {
					fileName = filePath.substring(folderIndex + 1);
				} else {
					// A dot before the last separator belongs to a directory name and is ignored:
					// "x.d/file" gives "file", while "dir/a.b.txt" gives "a.b" and ".cfg" gives an
					// empty string.
					if (folderIndex < extIndex) {
						fileName = filePath.substring(folderIndex + 1, extIndex);
					} else {
						fileName = filePath.substring(folderIndex + 1);
					}
				}
			}
		}
		return fileName;
	}

	/**
	 * 得到文件的扩展名
	 * 
	 * @param filePath
	 *            文件路径
	 * @return String
	 */
	public static String getFileExtension(String filePath) {
		String fileExtension = filePath;
		// Null comes back as null. "a/b.tar.gz" gives "gz"; "x.d/file" and "name." both give an
		// empty string.
		if (!UtilString.isEmpty(filePath)) {
			int extIndex = filePath.lastIndexOf(EXT_SEPARATOR);
			int folderIndex = filePath.lastIndexOf(File.separator);
			if (extIndex == -1) {
				fileExtension = "";
			} else {
				if (folderIndex >= extIndex) {
					fileExtension = "";
				} else {
					fileExtension = filePath.substring(extIndex + 1);
				}
			}
		}
		return fileExtension;
	}

	/**
	 * 得到文件的大小
	 * 
	 * @param path
	 *            文件路径
	 * @return long 文件不存在则返回-1
	 */
	public static long getFileSize(final String path) {
		// -1 means there is no regular file at the path, including when it is a directory; an
		// existing empty file gives 0.
		long fileSize = -1;
		if (isFile(path)) {
			File file = new File(path);
			fileSize = file.length();
		}
		return fileSize;
	}

	/**
	 * 得到文件的大小
	 * 
	 * @param file
	 *            文件
	 * @return long 文件不存在则返回-1
	 */
	public static long getFileSize(final File file) {
		long fileSize = -1;
		if (isFile(file)) {
			fileSize = file.length();
		}
		return fileSize;
	}

	/**
	 * 复制文件
	 * 
	 * @param sourcePath
	 *            原文件路径
	 * @param targetPath
	 *            目标文件路径
	 */
	public static boolean copyFile(final String sourcePath, final String targetPath) {
		boolean isSuccess = false;
		// The target is overwritten, and its parent directory must already exist.
		if (UtilFile.isFile(sourcePath) && !UtilString.isEmpty(targetPath)) {
			FileInputStream input = null;
			FileOutputStream output = null;
			try {
				input = new FileInputStream(sourcePath);
				output = new FileOutputStream(targetPath);
				byte[] buffer = new byte[8192];
				int length = 0;
				while ((length = input.read(buffer)) != -1) {
					output.write(buffer, 0, length);
				}
				// Closing inside the try makes a close failure count as a failed copy; closing a
				// FileInputStream or FileOutputStream a second time in finally has no effect.
				input.close();
				output.close();
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				UtilStream.closeInputStream(input);
				UtilStream.closeOutputStream(output);
			}
		}
		return isSuccess;
	}

	/**
	 * 写流
	 * 
	 * @param input
	 *            输入流
	 * @param path
	 *            文件路径
	 */
	public static boolean writeStream(InputStream input, final String path) {
		boolean isSuccess = false;
		// Same copy as writeStream(File, InputStream), but the file is given as a non-empty path,
		// and the caller's stream is likewise always closed.
		if (null != input && !UtilString.isEmpty(path)) {
			FileOutputStream output = null;
			try {
				output = new FileOutputStream(path);
				byte[] buffer = new byte[8192];
				int length = 0;
				while ((length = input.read(buffer)) != -1) {
					output.write(buffer, 0, length);
				}
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				UtilStream.closeInputStream(input);
				UtilStream.closeOutputStream(output);
			}
		}
		return isSuccess;
	}

	/**
	 * 创建文件
	 * 
	 * @param path
	 *            文件路径
	 * @return boolean 成功true,失败false
	 */
	public static boolean createFile(String path) {
		boolean isSuccess = false;
		if (!UtilString.isEmpty(path)) {
			final File file = new File(path);
			// An existing path counts as success even when it is a directory.
			if (file.exists()) {
				isSuccess = true;
			} else {
				try {
					// A path with no separator has no parent, so createParentDirs returns false
					// and nothing is created.
					if (createParentDirs(path)) {
						isSuccess = file.createNewFile();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 创建文件的父目录
	 * 
	 * @param path
	 *            文件路径
	 * @return boolean 成功true,失败false
	 */
	public static boolean createParentDirs(String path) {
		boolean isSuccess = false;
		String parentPath = getParentPath(path);
		// An empty parent, as for "/c.txt", or a missing one makes this return false.
		if (!UtilString.isBlank(parentPath)) {
			File parentFile = new File(parentPath);
			// mkdirs fails if a regular file already occupies the parent path.
			if ((parentFile.exists() && parentFile.isDirectory()) || parentFile.mkdirs()) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * 创建目录
	 * 
	 * @param paraPath
	 *            目录路径
	 * @return boolean 成功true,失败false
	 */
	public static boolean createDir(String paraPath) {
		boolean isSuccess = false;
		if (!UtilString.isBlank(paraPath)) {
			File file = new File(paraPath);
			// An existing regular file at the path makes mkdirs fail, so this returns false.
			if ((file.exists() && file.isDirectory()) || file.mkdirs()) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 *            文件路径
	 */
	public static void deleteFile(final String path) {
		if (!UtilString.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					// Children are removed first because File.delete does not remove a non-empty
					// directory; each delete result is ignored, so a partial failure is silent.
					File files[] = file.listFiles();
					if (files != null) {
						for (File subFile : files) {
							if (subFile.isFile()) {
								subFile.delete();
							} else if (subFile.isDirectory()) {
								deleteFile(subFile.getAbsolutePath());
							}
						}
					}
					file.delete();
				}
			}
		}
	}

	/**
	 * 文件是否存在
	 * 
	 * @param path
	 *            文件路径
	 * @return boolean
	 */
	public static boolean isFile(String path) {
		boolean isSuccess = false;
		if (!UtilString.isEmpty(path)) {
			File targetPath = new File(path);
			if (targetPath.exists() && targetPath.isFile()) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * 文件是否存在
	 * 
	 * @param file
	 *            文件
	 * @return boolean
	 */
	public static boolean isFile(final File file) {
		boolean isSuccess = false;
		if (null != file && file.exists() && file.isFile()) {
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 目录是否存在
	 * 
	 * @param path
	 *            文件目录路径
	 * @return boolean
	 */
	public static boolean isDirectory(String path) {
		boolean isSuccess = false;
		if (!UtilString.isEmpty(path)) {
			File targetPath = new File(path);
			if (targetPath.exists() && targetPath.isDirectory()) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * 目录是否存在
	 * 
	 * @param file
	 *            文件目录
	 * @return boolean
	 */
	public static boolean isDirectory(final File file) {
		boolean isSuccess = false;
		if (null != file && file.exists() && file.isDirectory()) {
			isSuccess = true;
		}
		return isSuccess;
	}
}
