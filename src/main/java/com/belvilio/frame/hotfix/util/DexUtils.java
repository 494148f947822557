package com.belvilio.frame.hotfix.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.DexClassLoader;

public class DexUtils {

	/**
	 * Puts the dex's elements ahead of the app class loader's, so its classes win over the
	 * app's own. Throws where the class loader has no dex path list.
	 */
	public static void injectDexAtFirst(String dexPath, String optDir) throws Exception {
		ClassLoader appLoader = DexUtils.class.getClassLoader();
		Object appPathList = getField(appLoader, "pathList");
		Object appElements = getField(appPathList, "dexElements");

		DexClassLoader dexLoader = new DexClassLoader(dexPath, optDir, null, appLoader);
		Object dexElements = getField(getField(dexLoader, "pathList"), "dexElements");

		int dexCount = Array.getLength(dexElements);
		int appCount = Array.getLength(appElements);
		Object all = Array.newInstance(appElements.getClass().getComponentType(), dexCount + appCount);
		System.arraycopy(dexElements, 0, all, 0, dexCount);
		System.arraycopy(appElements, 0, all, dexCount, appCount);
		setField(appPathList, "dexElements", all);
	}

	private static Field findField(Object obj, String name) throws NoSuchFieldException {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the super class
			}
		}
		throw new NoSuchFieldException(name + " in " + obj.getClass().getName());
	}

	private static Object getField(Object obj, String name) throws Exception {
		return findField(obj, name).get(obj);
	}

	private static void setField(Object obj, String name, Object value) throws Exception {
		findField(obj, name).set(obj, value);
	}
}
