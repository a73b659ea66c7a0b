/*
 * Holds a row's displayed name and an integer value.
 */
package com.bellalia.common.widget.dialogfragment

data class ListItem(var name: String, var value: Int)
