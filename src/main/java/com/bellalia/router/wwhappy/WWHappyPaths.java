/*
 * Holds the welcome screen's plain route path as a package-private constant.
 */
package com.bellalia.router.wwhappy;

final class WWHappyPaths {

    // 由注解生成的类: WWHappyActivity
    public static final String ActivityWelcome = "/activity/Welcome";
}
