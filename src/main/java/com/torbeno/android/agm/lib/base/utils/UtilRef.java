package com.torbeno.android.agm.lib.base.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 反射工具类
 * 
 */
public class UtilRef {

	/**
	 * 通过类方式创建对应类的实例
	 * 
	 * @param clazz
	 *            类
	 * @param paramArray
	 *            参数列表
	 * @return Object
	 */
	public static Object newInstance(Class clazz, Object[] paramArray) {
		Object object = null;
		if (clazz != null && paramArray != null) {
			try {
				Class[] paramClassArray = getClassTypes(paramArray);
				// getConstructor finds public constructors only; an empty array selects the
				// no-argument one.
				Constructor constructor = clazz.getConstructor(paramClassArray);
				object = constructor.newInstance(paramArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * 通过包全路径名方式创建对应类的实例
	 * 
	 * @param className
	 *            类的全名
	 * @param paramArray
	 *            参数列表
	 * @return Object
	 */
	public static Object newInstance(String className, Object[] paramArray) {
		Object object = null;
		if (!UtilString.isEmpty(className) && paramArray != null) {
			try {
				Class clazz = Class.forName(className);
				Class[] paramClassArray = getClassTypes(paramArray);
				Constructor constructor = clazz.getConstructor(paramClassArray);
				object = constructor.newInstance(paramArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * 创建类并且执行该类的方法
	 * 
	 * @param className
	 *            类的全名
	 * @param clazzParams
	 *            类的参数
	 * @param method
	 *            方式名
	 * @param methodParams
	 *            类的方法的参数
	 * @return Object 类的方法的返回值
	 */
	public static Object newInstanceAndInvoke(String className, Object[] clazzParams, String method,
			Object[] methodParams) {
		Object object = newInstance(className, clazzParams);
		// A failed creation leaves object null, so this returns null, the same as a void method.
		return invokeMethod(object, method, methodParams);
	}

	/**
	 * 通过类创建类实例并且，执行该类的相应方法
	 * 
	 * @param clazz
	 *            类
	 * @param clazzParamArray
	 *            类的初始化参数
	 * @param method
	 *            类的方法名
	 * @param methodParamArray
	 *            类的方法的参数列表
	 * @return Object 类的方法调用后的返回结果
	 */
	public static Object newInstanceAndInvoke(Class clazz, Object[] clazzParamArray, String method,
			Object[] methodParamArray) {
		Object object = newInstance(clazz, clazzParamArray);
		return invokeMethod(object, method, methodParamArray);
	}

	/**
	 * 反射方式调用对应对象的方法
	 * 
	 * @param object
	 *            对象
	 * @param method
	 *            方法名
	 * @param paramArray
	 *            方法参数列表
	 * @return Object 方法的返回结果
	 */
	public static Object invokeMethod(Object object, String method, Object[] paramArray) {
		Object returnResult = null;
		if (object != null && !UtilString.isEmpty(method) && paramArray != null) {
			Class clazz = object.getClass();
			try {
				// getDeclaredMethod searches only the object's own class, not inherited methods;
				// setAccessible lets private methods be called.
				Method reflectMethod = clazz.getDeclaredMethod(method, getClassTypes(paramArray));
				reflectMethod.setAccessible(true);
				returnResult = reflectMethod.invoke(object, paramArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnResult;
	}

	/**
	 * 判断类是否存在
	 * 
	 * @param className
	 *            类的全名
	 * @return boolean
	 */
	public static boolean isClassExists(String className) {
		boolean isClassExists = false;
		if (!UtilString.isEmpty(className)) {
			try {
				// Class.forName also initialises the class, running its static initialisers.
				Class.forName(className);
				isClassExists = true;
			} catch (Exception e) {
				UtilLog.error(className + "is not found!");
			}
		}
		return isClassExists;
	}

	/**
	 * 得到类的列表
	 * 
	 * @param paramArray
	 *            参数列表
	 * @return Class[]
	 */
	private static Class[] getClassTypes(Object[] paramArray) {
		int paramCount = paramArray.length;
		Class[] classTypes = new Class[paramCount];
		for (int i = 0; i < paramCount; i++) {
			// Parameter types come from each argument's runtime class, so a constructor or method
			// declared with a supertype, an interface or a primitive such as int is not found; a
			// null argument throws and the caller returns null.
			classTypes[i] = paramArray[i].getClass();
		}
		return classTypes;
	}
}
