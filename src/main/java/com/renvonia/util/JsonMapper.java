/*
 * Fills a new instance of clazz from a JSONObject by matching field names to keys. It walks the
 * class and then each superclass up to Object. Values are converted from their string form for
 * long, double, int (boxed or primitive), String and Date; fields of other types stay unset. clazz
 * needs an accessible no-argument constructor.
 */
package com.renvonia.util;

import java.lang.reflect.Field;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具类  
 */
@SuppressWarnings("unchecked")
public final class JsonMapper {
	public JsonMapper() {
	}
	
	/**
	 * 封装JSON数据
	 * @param reader
	 * @param clazz
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws JSONException
	 */
	public static Object fromJson(JSONObject reader, Class clazz)throws IllegalAccessException, InstantiationException, JSONException {
		if (null == clazz.getDeclaredFields())
			return null;

		Object result = clazz.newInstance();
		do {
			Field fields[] = clazz.getDeclaredFields();

			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);

				String fieldName = field.getName();
				Object rawValue = null;
				
				try {
					// get throws if the key is absent, and the field then keeps its default.
					rawValue = reader.get(fieldName);
				} catch (Exception e) {
					continue;
				}
				String text = reader.getString(fieldName);
				// JSON null becomes the text "null". Like the empty string, it leaves the field at
				// its default.
				if (rawValue != null && !text.equals("") && !text.equals("null")) {
					// Text that does not parse as the field's number type, such as "12.5" for a
					// long field, throws NumberFormatException out of the method.
					if (field.getType().equals(java.lang.Long.class)
							|| field.getType().equals(Long.TYPE))
						field.set(result, Long.parseLong(text));
					else if (field.getType().equals(java.lang.String.class))
						field.set(result, text);
					else if ((field.getType().equals(java.lang.Double.class)) || (field.getType().equals(Double.TYPE)))
						field.set(result, Double.parseDouble(text));
					else if (field.getType().equals(java.lang.Integer.class) || field.getType().equals(Integer.TYPE))
						field.set(result, Integer.parseInt(text));
					else if (field.getType().equals(java.util.Date.class)) {
						Date date = TimeFormat.parse(text);
						// When TimeFormat.parse returns null, the text is read as milliseconds
						// since the epoch.
						if (date == null) {
							date = new Date();
							date.setTime(Long.parseLong(text));
						}
						field.set(result, date);
					} else if (field.getType().equals(java.util.List.class))
						;
					// List and Map fields are not mapped
					else if (field.getType().equals(java.util.Map.class))
						;
					
				}
			}
			clazz = clazz.getSuperclass();
		} while (!clazz.getName().toLowerCase().equals("java.lang.object"));
		return result;
	}
}
