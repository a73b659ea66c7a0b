package com.bellalia.common.utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 把一个实体类对象的属性赋值到另一个实体类对象中，要求对应的get,set方法成对
 */
public class CopyPropertiesUtil {

	/**
	 * 把一个实体类对象的属性赋值到另一个实体类对象中
	 * @param obj1
	 * @param obj2
	 * @throws Exception
	 */
	public static void copyProperties(Object obj1, Object obj2) throws Exception {
		copyPropertiesExclude(obj1, obj2, null);
	}

	/**
	 * 复制所有属性值，忽略exclude中指定的属性
	 * @param obj1
	 * @param obj2
	 * @param exclude
	 * @throws Exception
	 */
	public static void copyPropertiesExclude(Object obj1, Object obj2, String[] exclude) throws Exception {
		List<?> filter = null;
		if(exclude != null && exclude.length > 0){
			filter = Arrays.asList(exclude);
		}
		Method[] getters = obj1.getClass().getDeclaredMethods();
		Method[] setters = obj2.getClass().getDeclaredMethods();
		for (int i = 0; i < getters.length; i++) {
			Method m = getters[i];
			String methodName = m.getName();
			// Matches methods whose name starts with "get", and skips
			// every name containing "getId". Only names declared directly on each class are seen,
			// not inherited ones.
			if(methodName.startsWith("get") && !methodName.contains("getId")) {
				// Exclusion names are compared with the whole remainder lowercased, so "userName"
				// never matches getUserName; entries must be all lowercase, like "username".
				if(filter != null && filter.contains(methodName.substring(3).toLowerCase())){
					continue;
				}
				Method m2 = findMethodByName(setters, "set"+methodName.substring(3));
				if(m2 == null) {
					continue;
				}
				Object obja = m.invoke(obj1);
				// Null values and empty collections are never copied, so the target keeps its
				// existing value.
				if(obja != null && (!(obja instanceof Collection<?>) || ((Collection<?>) obja).size() > 0)) {
					m2.invoke(obj2, obja);
				}
			}
		}
	}
	/**
	 * 只复制include中的属性值
	 * @param obj1
	 * @param obj2
	 * @param filters
	 * @throws Exception
	 */
	public static void copyPropertiesInclude(Object obj1, Object obj2, String[] filters) throws Exception {
		// A null or empty filter copies nothing.
		if(filters == null || filters.length < 1) {
			return;
		}
		List<?> filter = Arrays.asList(filters);
		Method[] getters = obj1.getClass().getDeclaredMethods();
		Method[] setters = obj2.getClass().getDeclaredMethods();
		for (int i = 0; i < getters.length; i++) {
			Method m = getters[i];
			String methodName = m.getName();
			if(methodName.startsWith("get")) {
				String key = methodName.substring(3);
				// Include names use a lowercased first letter: getUserName matches "userName".
				key = key.substring(0, 1).toLowerCase() + key.substring(1);
				if(!filter.contains(key)){
					continue;
				}
				Method m2 = findMethodByName(setters, "set"+methodName.substring(3));
				if(m2 == null) {
					continue;
				}
				Object obja = m.invoke(obj1);
				if(obja != null && (!(obja instanceof Collection<?>) || ((Collection<?>) obja).size() > 0)) {
					m2.invoke(obj2,obja);
				}
			}
		}
	}
	/**
	 * 在方法数组中查找名称为name的方法
	 * @param list
	 * @param name
	 * @return
	 */
	public static Method findMethodByName(Method[] list,String name) {
		// Returns the first match, so with overloads the choice depends on reflection order.
		for(int i=0;i<list.length;++i) {
			if(list[i].getName().equals(name)) {
				return list[i];
			}
		}
		return null;
	}
}
