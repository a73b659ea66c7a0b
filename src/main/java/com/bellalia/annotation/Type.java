/*
 * Lists the value kinds a Key can declare. Most constants carry a Class object, but PARCELABLE and
 * BUNDLE carry only a package and simple name as strings. Each constant leaves the fields it does
 * not set null.
 */
package com.bellalia.annotation;

public enum Type {

    STRING(String.class),
    INT(int.class),
    BOOLEAN(boolean.class),
    FLOAT(float.class),
    DOUBLE(double.class),
    LONG(long.class),
    SHORT(short.class),
    Serializable(java.io.Serializable.class),
    PARCELABLE("android.os", "Parcelable"),
    BUNDLE("android.os", "Bundle");


    public String pkg;
    public String name;
    public Class clazz;

    Type(Class clazz) {
        this.clazz = clazz;
    }

    Type(String pkg, String name) {
        this.pkg = pkg;
        this.name = name;
    }
}
