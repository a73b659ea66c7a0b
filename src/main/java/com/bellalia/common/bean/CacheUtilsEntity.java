/*
 * Describes one module's cache handling by name strings: module, package, class, and the
 * clear-cache and cache-size method names. Two entities are equal exactly when their packageName
 * values match, and hashCode follows the same single field.
 */
package com.bellalia.common.bean;

/**
 * 模块相关缓存类
 */

public class CacheUtilsEntity {
    //模块名称
    public String modelName;
    //方法描述
    public String className;
    //调用的方法
    public String packageName;
    //清除缓存方法名
    public String clearCacheName;
    //获取缓存方法名
    public String cacheSizeName;

    /**
     * The parameter order differs from the field order: packageName comes second and className
     * third.
     */
    public CacheUtilsEntity(String modelName, String packageName, String className, String clearCacheName, String cacheSizeName) {
        this.modelName = modelName;
        this.className = className;
        this.packageName = packageName;
        this.clearCacheName = clearCacheName;
        this.cacheSizeName = cacheSizeName;
    }

    public CacheUtilsEntity() {
    }

    /**
     * 重写equals,符合:
     *                自反性(reflexive)——对于任何非null值的引用x，x.equals(x)必须返回true
     *               对称性(symmetric)——对于任何非null值的引用x,y,当且仅当y.equals(x)返回true时，x.equals(y)必须返回true。
     *               传递性(transitive)——对于任何非null值的引用x,y,z：如果x.equals(y)为true,y.equals(z)也为true,那么x.equals(z)也必须为true
     *               一致性(consistent)——对于任何非null值的引用x,y,只要x.equals(y)的对象属性没有发生改变，多次调用应该保持一致的返回值为true或false。
     *               对于任何非null值的引用x,x.equals(null)必须返回false
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null argument fails this check, so equals(null) returns false, and subclass instances
        // also pass it.
        if (!(o instanceof CacheUtilsEntity)) return false;

        CacheUtilsEntity entity = (CacheUtilsEntity) o;

        // Only packageName is compared, so entries that differ in every other field but share a
        // packageName are equal, and two null packageNames are equal too.
        return packageName != null ? packageName.equals(entity.packageName) : entity.packageName == null;
    }

    @Override
    public int hashCode() {
        // Hashes packageName alone so equal entities get equal hashes; a null packageName hashes
        // to 0.
        return packageName != null ? packageName.hashCode() : 0;
    }
}
