/*
 * Package-private short route paths for three survey screens; each proxy THIS path ends with one
 * of them.
 */
package com.bellalia.router.surveylibrary;

final class SurveyLibraryPaths {

    public static final String ACTIVITY_PLAN_EXAM = "/activity/plan_exam";

    public static final String ACTIVITY_SCORE_SHEET = "/activity/score_sheet";

    public static final String ACTIVITY_SCORE_SHEET_ANSWER = "/activity/score_sheet_answer";

}
