/*
 * Holds the register and collection screens' plain route paths as package-private constants.
 */
package com.bellalia.yiyaoren;

final class YiyaorenPath {

    // 由注解生成的类: RegisterActivity
    public static final String registerPath = "/ui/RegisterActivity";
    public static final String collectionPath = "/ui/CollectionActivity";
}
