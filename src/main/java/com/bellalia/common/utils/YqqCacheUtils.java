/*
 * Keeps a JSON registry file named cacheConfig in the app's files directory. It maps a package
 * name to a CacheUtilsEntity naming a class and two method names. registerCacheFun reads the map,
 * adds or replaces an entry and rewrites the whole file. getCacheSize and clearCache read the same
 * file and call the named methods through reflection on each entry. Reads go through inputFile and
 * Gson, and writes through Gson and outPutFile.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.bellalia.common.bean.CacheUtilsEntity;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

//为了适应多个同级项目的缓冲文件的显示与删除设计的一个工具类
public class YqqCacheUtils {
	// 对应的actvity如果有需要者，可对此重写
	public static String cacheDir = Environment.getDataDirectory() + "/Android/data/" + "com.bellalia.dgroupdoctorcompany";

	// 缓冲文件名
	public static final String cacheName = "cacheConfig";

	// 返回的文件大小 ; 3位小数
	public static final int fileSizeTyp = 3;

	/**
	 * 获取各个项目缓冲文件大小
	 */
	public static long getCacheSize(Context context, String info) {
		long size = 0;

		try {
			// Sums the reflected size method results of all registered entries. An empty config
			// that parses to null yields 0.
			HashMap<String, CacheUtilsEntity> entitys = toEntity(inputFile(getCacheFilePath(context)));
			
			Set<String> keys = entitys.keySet();
			for (String key : keys) {
				CacheUtilsEntity entity = entitys.get(key);

				try {
					// The entity's package and class names are joined with a dot, so an inner
					// class must be given in its binary form.
					Class<?> classType = Class.forName(entity.packageName + "." + entity.className);
					// The size method must take (Context, String) and return a Long. invoke with a
					// null target requires it to be static.
					Method method = classType.getDeclaredMethod(entity.cacheSizeName, Context.class, String.class);
					
					// If the reflected method throws, its exception arrives wrapped as
					// InvocationTargetException. It is logged and the remaining entries are still
					// summed.
					size += (Long) method.invoke(null, context,info);

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}

		return size;
	}

	/**
	 * 清空缓存的文件大小
	 */
	public static void clearCache(String info, Context context) {
		getVersionCode(context);

		// An empty config parses to null and clears nothing; an unparsable config throws here.
		HashMap<String, CacheUtilsEntity> entitys = toEntity(inputFile(getCacheFilePath(context)));
		// Unlike getCacheSize, this method checks for null explicitly instead of relying on a
		// catch-all.
		if (entitys == null) {
			return;
		}
		Set<String> keys = entitys.keySet();
		for (String key : keys) {
			CacheUtilsEntity entity = entitys.get(key);

			// Each entry's clear method is called with (context, info); one failing entry is
			// logged and the rest still run.
			try {
				Class<?> classType = Class.forName(entity.packageName + "." + entity.className);
				Method method = classType.getDeclaredMethod(entity.clearCacheName, Context.class, String.class);
				method.invoke(null, context, info);

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo pi = null;
		try {

			pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 各个项目将缓存的对应方法注册进来
	 * 
	 * @param context
	 * @param packageName
	 *            包名
	 * @param className
	 *            类名 ,如果是内部类则是 classname$
	 * @param cacheSizeName
	 *            计算缓存大小的方法
	 * @param clearCacheName
	 *            清理缓存大小的方法
	 */

	public static void registerCacheFun(Context context, String packageName, String className, String cacheSizeName, String clearCacheName,
			String exit) {
		// 获取缓存配置的文件
		File configFile = getcacheFile(context);

		// getcacheFile creates the empty registry file first if it is missing.
		if (configFile != null) {
			try {
				String path = getCacheFilePath(context);
				
				HashMap<String, CacheUtilsEntity> entitys = toEntity(inputFile(path));
				if (entitys == null) {
					entitys = new HashMap<String, CacheUtilsEntity>();
				}
				
				CacheUtilsEntity entity = new CacheUtilsEntity(packageName, className, cacheSizeName, clearCacheName, exit);
				// Entries are keyed by packageName, so a second registration with the same package
				// replaces the earlier one.
				entitys.put(entity.packageName, entity);
				// The full map is serialized and the file replaced, so concurrent registrations
				// could overwrite each other's entries.
				outPutFile(path, toString(entitys) + " \n");
				inputFile(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 配置文件转实体
	 */
	public static HashMap<String, CacheUtilsEntity> toEntity(String json) {
		// Malformed JSON makes Gson throw JsonSyntaxException, which reaches the caller.
		return GsonUtil.getGson().fromJson(json, new TypeToken<HashMap<String, CacheUtilsEntity>>() {
		}.getType());
	}

	public static String toString(HashMap<String, CacheUtilsEntity> entitys) {
		return GsonUtil.getGson().toJson(entitys);
	}

	/**
	 * 写入文件
	 * 
	 * @param str
	 */
	private static void outPutFile(String path, String str) {

		File file = new File(path);

		// 否则如果文件存在则要现将文件删除 在生成
		if (file.exists()) {
			// Deleting and recreating means the write replaces all earlier contents rather than
			// appending.
			file.delete();
		}

		FileOutputStream out = null;
		try {
			file.createNewFile();
			out = new FileOutputStream(file);

			out.write(str.getBytes(), 0, str.getBytes().length);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 读文件
	 * 
	 * @param path
	 */
	private static String inputFile(String path) {

		String str = "";
		FileInputStream in = null;

		try {
			// A missing file raises FileNotFoundException, an IOException, so the method returns
			// "".
			File file = new File(path);
			in = new FileInputStream(file);
			// 如果无可读的文件就返回空值
			byte[] buffer = new byte[1024];
			StringBuilder sb = new StringBuilder("");
			int n = 0;

			// Reads in 1024-byte chunks until read returns -1 at end of file.
			while ((n = in.read(buffer)) > 0) {
				sb.append(new String(buffer, 0, n));
			}

			str = sb.toString();

		} catch (IOException e) {
			e.printStackTrace();

		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return str;
	}

	/**
	 * 创建缓存目录
	 */
	public static void initCacheDir(Context context) {

		Environment.getDataDirectory().getPath();
		// The registry file lives in this directory, the same place getcacheFile and
		// getCacheFilePath point to.
		File file2 = context.getFilesDir();
		String path = file2.getAbsolutePath();

		if (file2.exists())
			file2.mkdirs();

		// 创建储存缓存注册信息的文件
		File config = new File(path, cacheName);

		if (!config.exists()) {
			try {
				config.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取缓存注册文件
	 */
	public static File getcacheFile(Context context) {

		// Same path as getCacheFilePath, but this variant also creates an empty file when none
		// exists.
		File file = new File(context.getFilesDir() + File.separator + cacheName);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return file;
	}

	/**
	 * Only builds the path; unlike getcacheFile it creates nothing.
	 */
	public static String getCacheFilePath(Context context) {
		return context.getFilesDir() + File.separator + cacheName;
	}

	/**
	 * 删除本地注册储存文件
	 */
	public static void delectCacheFile(Context context) {
		// getcacheFile may first create the file, which is then deleted, so the net effect is that
		// no registry file remains.
		File file = getcacheFile(context);
		if (file != null) {
			if (file.exists()) {
				file.delete();
			}
		}
	}
}
