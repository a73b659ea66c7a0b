/*
 * OrmLite table mapping with two persisted columns, a module name and its database version.
 */
package com.bellalia.common.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class DbVersion {

    @DatabaseField
    String moduleName;
    @DatabaseField
    int dbVersion;
}
