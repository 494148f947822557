package com.belvilio.frame.util;

import java.lang.reflect.Field;

public class ReflexUtil {

	/**
	 * The value of a static int field; throws when the class or field is missing or not an int.
	 */
	public static int getInt(String className, String fieldName) throws Exception {
		Field field = Class.forName(className).getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.getInt(null);
	}
}
