/*
 * Reflection helpers for the tracking code. They look up a method by name and by how well the
 * arguments fit, look up one field or collect many fields up the class hierarchy, and read field
 * values with access checks turned off. Lookups search the given class first and then each
 * superclass, and stop before reaching Object.
 */
package bellalia.aspectjx.utils;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ReflectUtils {

    /**
     * A null condition is treated as true, so it returns ifValue.
     */
    public final static Object ifOrElse(Boolean condition, Object ifValue, Object elseValue) {
        if (condition == null || condition.booleanValue()) return ifValue; //默认true
        else return elseValue;
    }

    /**
     * Each primitive sits at an even index with its wrapper right after it. checkClass relies on
     * this pairing, for example int at 0 and Integer at 1.
     */
    public final static List<? extends Class> baseClass = Arrays.asList(int.class, Integer.class, byte.class, Byte.class, short.class, Short.class, char.class, Character.class, long.class, Long.class, boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);
    /**
     * Returns the first declared method, nearest class first, whose name and parameter count match
     * and whose parameters all accept the matching entry of args. An entry of args may be a Class,
     * used as a type hint. A null args array fails at args.length.
     */
    public final static Method getDeclaredMethod(Class pClass, String methodName, Object[] args) {
        if (pClass == null) return null;
        int length = args.length;
        Class<?> aClass = pClass;

        while (aClass != Object.class) {
            try {

                Method[] declaredMethods = aClass.getDeclaredMethods();
                ETZ:
                for (Method method : declaredMethods) {
                    if (methodName.equals(method.getName())) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length != length) continue;
                        for (int i = 0; i < length; i++) {
                            // One parameter that does not fit drops this candidate and moves on to
                            // the next declared method.
                            if (!checkClass(args[i], parameterTypes[i])) continue ETZ;
                        }
                        return method;
                    }
                }
            } catch (Exception igonre) {
                //ignore
            }
            // The search climbs to the superclass only after this class's methods have all failed
            // to match.
            aClass = aClass.getSuperclass();
        }
        return null;
    }
    /**
     * A null argument matches any parameter type, even a primitive. Otherwise the argument must be
     * an instance of the type, be the type itself when it is a Class, or form a primitive/wrapper
     * pair with it.
     */
    private static boolean checkClass(Object o1, Class c2) {
        boolean haveColongIn = true;
        if (o1 == null) return true;
        if (c2.isInstance(o1)) return true;
        Class aClass;
        if (o1 instanceof Class)
            aClass = (Class) o1;
        else aClass = o1.getClass();
        if (aClass == c2) return true;
        //基本类型与其包装类在 baseClass 中相邻
        int i = baseClass.indexOf(aClass);
        int j = baseClass.indexOf(c2);
        // Example: Integer (1) with int (0) gives a difference of 1 and a minimum of 0, so it
        // matches. Integer (1) with byte (2) has minimum 1, which is odd, so it fails. A type
        // outside the list has index -1, and -1 % 2 is -1, so it fails too.
        if (Math.abs(i - j) != 1) haveColongIn = false;
        if (Math.min(i, j) % 2 != 0) haveColongIn = false;
        return haveColongIn;
    }
    /**
     * Returns the nearest declared field with this name, searching up to but not including Object;
     * it returns null if none is found.
     */
    public final static Field getDeclaredField(Class pClass, String fieldName) {
        Class<?> aClass = pClass;
        while (aClass != Object.class) {
            try {
                return aClass.getDeclaredField(fieldName);
            } catch (Exception e) {
                aClass = aClass.getSuperclass();
            }
        }
        return null;
    }
    /**
     * Collects declared fields, subclass fields first. The walk stops at null, at Object, or at
     * the first class whose name contains "android.app.", "androidx" or "java.lang.", so those
     * classes and their superclasses contribute nothing.
     */
    public final static List<Field> getDeclaredField(Class pClass) {
        List<Field> fields = new LinkedList<Field>();
        Class<?> aClass = pClass;
        while (aClass != null && aClass != Object.class && !aClass.getName().contains("android.app.") && !aClass.getName().contains("androidx") && !aClass.getName().contains("java.lang.")) {
            try {
                // Below API 21 the named class's own fields are skipped, but the walk still
                // continues to its superclasses.
                if (Build.VERSION.SDK_INT >= 21  || !aClass.getName().contains("io.agora.openvcall.ui.AgoraVChatTestLiveActivity")) {
                    fields.addAll(Arrays.asList(aClass.getDeclaredFields()));
                }
            } catch (Exception e) {
            }
            aClass = aClass.getSuperclass();
        }
        return fields;
    }
    /**
     * setAccessible lets private fields be read. Pass a null object for static fields. An
     * IllegalAccessException yields null, but other exceptions, such as a mismatched object,
     * propagate.
     */
    public final static Object getDeclaredFieldValue(Field field, Object object) {
        if (field == null) return null;
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
    public final static Object getDeclaredFieldValue(Object pObject, String fieldName) {
        // The field is found through the object's runtime class, so a null pObject throws here. A
        // name that is not found gives null.
        Field declaredField = getDeclaredField(pObject.getClass(), fieldName);
        return getDeclaredFieldValue(declaredField, pObject);
    }
}
