/*
 * Package-private route paths, four under the Activity heading and one under Fragment. Each one
 * appears again as the suffix of the matching THIS constant in the public proxy MicroSchoolPaths.
 */
package com.bellalia.router.microschool;

final class MicroSchoolPaths {

    // Activity路由表
    public static final String PUBLISH_COURSE = "/activity/micro_school/publish_course";
    public static final String MICRO_SCHOOL_MY_LESSON = "/activity/micro_school/my_lesson";
    public static final String COMMON_FILE_OPEN_ACTIVITY = "/activity/micro_school/open_file";
    public static final String MICRO_SCHOOL_COURSE_PREVIEW = "/activity/course_preview";

    // Fragment路由表
    public static final String COMMON_IMAGE_PREVIEW = "/fragment/micro_school/image_preview";
}
