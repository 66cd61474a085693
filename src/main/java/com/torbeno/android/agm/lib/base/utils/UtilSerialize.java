/*
 * Writes one object to a file path with Java serialization and reads it back. Unlike the other
 * helpers here, both methods rethrow every failure as an unchecked RuntimeException that wraps the
 * cause. Their streams are also closed in finally through UtilStream's null-tolerant close
 * helpers.
 */
package com.torbeno.android.agm.lib.base.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UtilSerialize {
	// ================================================================================
	// public static methods
	// ================================================================================
	/**
	 * Read a object from file
	 * @param filePath
	 * @return
	 */
	public static Object readObjectFromFile(String filePath) {
		Object object = null;
		
		FileInputStream fileInputStream = null;
		ObjectInputStream inputStream = null;
		try {
			fileInputStream = new FileInputStream(filePath);
			inputStream = new ObjectInputStream(fileInputStream);
			// The caller must cast the result; if the stored class cannot be found on the reading
			// side, ClassNotFoundException is raised and wrapped below.
			object = inputStream.readObject();
			inputStream.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("ClassNotFoundException occurred. ", e);
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			UtilStream.closeInputStream(inputStream);
			// The file stream is also closed on its own, because the ObjectInputStream constructor
			// can fail on a bad header and leave inputStream null.
			UtilStream.closeInputStream(fileInputStream);
		}
		
		return object;
	}
	
	/**
	 * Write a object to file
	 * @param filePath
	 * @param object
	 */
	public static void writeObjectToFile(String filePath, Object object) {
		ObjectOutputStream outputStream = null;
		try {
			// FileOutputStream creates or truncates the target file. The object must be
			// Serializable, or writeObject throws an IOException that is wrapped below.
			outputStream = new ObjectOutputStream(new FileOutputStream(filePath));
			outputStream.writeObject(object);
			outputStream.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			UtilStream.closeOutputStream(outputStream);
		}
	}

}
