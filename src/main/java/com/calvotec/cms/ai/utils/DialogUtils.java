package com.calvotec.cms.ai.utils;

/**
 * The base library's dialog helpers (makeBottomDialog) under the name the features import.
 */
public class DialogUtils extends com.bellalia.common.widget.wheel.DialogUtils {
}
