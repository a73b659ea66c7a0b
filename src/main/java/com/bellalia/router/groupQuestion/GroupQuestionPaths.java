/*
 * Holds plain route paths for the group question workbench and question detail screens.
 */
package com.bellalia.router.groupQuestion;

final class GroupQuestionPaths {
	public static final String ActivityGroupQuestion = "/ui/GroupQuestionWorkbenchActivity";
	public static final String ActivityGroupQuestionDetail = "/ui/QuestionDetailActivity";
}
