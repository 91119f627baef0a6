/*
 * Reflection and org.json helpers that move data between objects and string-keyed maps. objToHash
 * turns an object's fields into a map, toJavaBean pushes map values back through setters, and
 * JsontoMap flattens a JSON object's top level into a map.
 */
package com.lorletia.iflashbuy.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * Walks from the runtime class up to, but not including, Object, reading every declared field,
	 * including private and static ones. Null values and serialVersionUID are skipped. Subclass
	 * fields are read first, so a superclass field with the same name overwrites that entry.
	 */
	@SuppressWarnings("rawtypes")
	 public static HashMap<String, Object> objToHash(Object obj) throws IllegalArgumentException, IllegalAccessException {
	  HashMap<String, Object> map = new HashMap<String, Object>();  
	  Class clazz = obj.getClass();  
	  List<Class> clazzList = new ArrayList<Class>();  
	  do {  
	   clazzList.add(clazz);  
	   clazz = clazz.getSuperclass();  
	  } while(!clazz.equals(Object.class)); 

	  for(Class clzl : clazzList) {  
	   Field[] fields = clzl.getDeclaredFields();  
	   for(Field field : fields) {  
	    field.setAccessible(true);  
	    Object propertyValue = field.get(obj);
	     if(propertyValue != null && !field.getName().equals("serialVersionUID")) {  
	      map.put(field.getName(), propertyValue);  
	     }  
	    }
	   }
	   return map;  
	  }

	/**
	 * Only setters declared on the runtime class itself are used. "setUserName" reads key
	 * "userName", and a missing key passes null. A setter whose call fails, such as a primitive
	 * parameter given null or a wrong type, is skipped without any sign.
	 */
	public static Object toJavaBean(Object javabean, Map<String, Object> data){  
	    Method[] methods = javabean.getClass().getDeclaredMethods();  
	    for (Method method : methods) {  
	      try { 
	        if (method.getName().startsWith("set")) {  
	          String field = method.getName();  
	          field = field.substring(field.indexOf("set") + 3);  
	          field = field.toLowerCase().charAt(0) + field.substring(1);  
	          method.invoke(javabean, new Object[] { data.get(field) });  
	        }  
	      } catch (Exception e) {  
	      }  
	    }  
	    return javabean;  
	  }  

	/**
	 * Only top-level keys are read, and every value is stored as its string form, so nested
	 * objects and arrays become JSON text. Invalid JSON gives an empty map.
	 */
	public static Map<String, Object> JsontoMap(String json) {  
	    Map<String, Object> mapRet = new HashMap<String, Object>();  
	    try {  
	      JSONObject rootObj = new JSONObject(json);  
	      Iterator<String> iter = rootObj.keys();  
	      while (iter.hasNext()) {  
	        try {
	          String tmpKey = iter.next();  
	          String tmpVal = rootObj.getString(tmpKey);  
	          mapRet.put(tmpKey, tmpVal);
	        } catch (Exception e) {
	          Log.e("JsontoMap", e.toString());  
	        }  
	      }  
	    } catch (JSONException e) {
	      e.printStackTrace();  
	    }  
	    return mapRet;  
	  }
	  
	}
