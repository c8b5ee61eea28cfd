/*
 * Copies values between an object's fields and a map of strings by reflection, in either
 * direction. Each field declared on the object's own class is paired with a public accessor
 * declared there, named get or set plus the capitalized field name. getObjectFromMap parses map
 * text into the setter's type, and getMapFromObject turns getter results back into text. Each
 * field runs in its own try block, so one field's failure does not stop the others.
 */
package com.jalrito.utils.bean;

import android.text.TextUtils;

import com.jalrito.utils.date.DateUtil;
import com.jalrito.utils.logger.AbLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 对象解析工具类
 * 通过反射实现Object和Map之间的转换
 * 
 */
public class ObjectUtil {
	
	/**
	 * 通过反射把Map中的值设置到对象
	 * @param obj 对象
	 * @param valueMap Map,key是值的名称，value是值内容
	 */
	public static void getObjectFromMap(Object obj,Map<String,String> valueMap){
		Class<?> cls = obj.getClass();
		// Only methods declared on this class are searched, so a setter inherited from a
		// superclass is never matched.
		Method[] methods = cls.getDeclaredMethods();
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			try {
				String setMetodName = buildMethodName(field.getName(),"set");
				if (haveMethod(methods,setMetodName)){
					// haveMethod matched by name only; this lookup also needs a public setter
					// whose one parameter type equals the field type, otherwise the exception is
					// logged below and the field is skipped.
					Method fieldMethod = cls.getMethod(setMetodName,field.getType());
					if (valueMap.containsKey(field.getName())) {
						String value = valueMap.get(field.getName());
						// Absent keys and empty strings leave the field unchanged.
						if(!TextUtils.isEmpty(value)){
							String fieldType = field.getType().getSimpleName();
							if ("String".equals(fieldType)) {
								fieldMethod.invoke(obj, value);
							} else if ("Integer".equals(fieldType)
									|| "int".equals(fieldType)) {
								// Text such as "12a" throws NumberFormatException, which is logged
								// below, and the field is left untouched.
								int fieldValue = Integer.parseInt(value);
								fieldMethod.invoke(obj, fieldValue);
							} else if ("long".equalsIgnoreCase(fieldType)) {
								long fieldValue = Long.parseLong(value);
								fieldMethod.invoke(obj, fieldValue);
							} else if ("double".equalsIgnoreCase(fieldType)) {
								double fieldValue = Double.parseDouble(value);
								fieldMethod.invoke(obj, fieldValue);
							} else if ("boolean".equalsIgnoreCase(fieldType)) {
								Boolean fieldValue = Boolean.parseBoolean(value);
								fieldMethod.invoke(obj, fieldValue);
							} else if ("Date".equals(fieldType)) {
								Date fieldValue;
								// The JSON "/Date(...)/" form is tested first, then text
								// containing '-' is read as yyyy-M-d HH:mm:ss, and anything else
								// is read as milliseconds, e.g. "1500000000000".
								if (value.startsWith("/Date(")) {
									fieldValue = DateUtil.parseFromJson(value);
								} else {
									// A negative bare value such as "-1000" also contains '-', so
									// it goes to parseDateTime, which returns SystemMinDate when
									// parsing fails.
									if(value.contains("-")){
										fieldValue = DateUtil.parseDateTime(value);
									}else{
										fieldValue = new Date(Long.parseLong(value));
									}
								}
								
								fieldMethod.invoke(obj, fieldValue);
							} else {
								AbLogger.d(ObjectUtil.class.getName(),
										"setFieldValue not supper type:"
												+ fieldType);
							}
						}
					}
				}
			} catch (Exception e) {
				AbLogger.ex(ObjectUtil.class.getName(), e);
			}
		}
	}
	
	/**
	 * 把对象转成Map，Date类型转成UTC时间的 yyyy-M-d HH:mm:ss 格式字符串
	 * @param obj 对象
	 */
	public static Map<String,String>  getMapFromObject(Object obj){
		return getMapFromObject(obj, false);
	}
	
	/**
	 * 把对象转成Map,Date转成13位数字
	 * @param obj 对象
	 * @return Map
	 */
	public static Map<String,String>  getMapFromObjectDateLong(Object obj){
		return getMapFromObject(obj, true);
	}
	
	/**
	 * 把对象转成Map
	 * @param obj 对象
	 * @param isDateLong true:Date转成Long,false:Date转成UTC时间的 yyyy-M-d HH:mm:ss 格式字符串
	 */
	public static Map<String,String>  getMapFromObject(Object obj,boolean isDateLong){
		Class<?> cls = obj.getClass();
		Map<String, String> valueMap = new HashMap<String, String>();
		Method[] methods = cls.getDeclaredMethods();
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			try {
				String getMethodName =  buildMethodName(field.getName(),"get");
				if (haveMethod(methods,getMethodName)){
					String fieldType = field.getType().getSimpleName();					
					Method fieldGetMet = cls.getMethod(getMethodName);
					Object objectValue = fieldGetMet.invoke(obj);
					String value = null;
					// A null Date result throws inside this try, and the empty catch leaves that
					// key out of the map.
					if ("Date".equals(fieldType)) {
						if(isDateLong){
							value = String.valueOf(((Date)objectValue).getTime());
						}else{
							// Shifting by the zone offset and then formatting in the local zone
							// writes UTC wall time; at +8 hours, a local 08:00:00 is written as
							// 00:00:00.
							Date tmpDate = DateUtil.convertToUtcTime((Date)objectValue);
							SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.DateTimeFormatTemplate);
							value = sdf.format(tmpDate);
							
						}
					}else{						
						// A null non-Date value is stored as the text "null", not skipped.
						value = String.valueOf(objectValue);
					}
					valueMap.put(field.getName(), value);
				}
			} catch (Exception e) {
			}
		}
		return valueMap;
	}

	/**
	 * 方法表中是否有该方法名
	 * @param methods
	 * @param fieldMethod
	 * @return
	 */
	private static boolean haveMethod(Method[] methods,String fieldMethod){
		// Matches by name only, ignoring parameters, so any overload counts.
		boolean have = false;
		for (Method method : methods) {
			if(fieldMethod.equals(method.getName())){
				have = true;
				break;
			}
		}	
		return have;
	}
	
	/**
	 * 构建方法名
	 * @param fieldName 属性名称
	 * @param methodType 方法类型
	 * @return
	 */
	private static String buildMethodName(String fieldName,String methodType){
		if(TextUtils.isEmpty(fieldName)){
			return null;
		}else{
			// E.g. ("userName", "get") gives "getUserName"; only the first character is
			// upper-cased.
			return methodType+fieldName.substring(0, 1).toUpperCase()+fieldName.substring(1);
		}
	}
}
