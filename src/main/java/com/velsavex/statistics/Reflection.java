/*
 * Static helpers that load classes by name and call methods reflectively, turning failures into a
 * null result. runStaticMethod and runInstanceMethod resolve the Class and delegate to runMethod,
 * which finds a public method by exact parameter types and invokes it. A null return can mean
 * either that the target returned null or that a lookup or call failed.
 */
package com.velsavex.statistics;

import com.velsavex.statistics.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {

    private static final String TAG = "YzStatisticsReflection";

    /**
     * Catches every Throwable, including linkage errors, and returns null when the class cannot be
     * loaded.
     */
    public static Class forName(String className) {
        Class cls = null;
        try {
            cls = Class.forName(className);
        } catch (Throwable t) {
        }
        return cls;
    }

    /**
     * Needs an accessible no-argument constructor; the three listed lookup and access failures are
     * printed and give null.
     */
    public static Object newInstance(String className) {
        Class cls = null;
        try {
            cls = Class.forName(className);
            return cls.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object runStaticMethod(String className, String methodName, Class[] classes, Object... args) throws Exception {
        try {
            Class cls = Class.forName(className);
            if (cls == null) {
                return null;
            }
            // A null receiver makes invoke treat the method as static.
            return runMethod(cls, methodName, null, classes, args);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Error running static method " + methodName + " on " + className + " : " + e.getLocalizedMessage() + "--" + e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Error running static method " + methodName + " on " + className + " : " + e.getLocalizedMessage() + "--" + e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Error running static method " + methodName + " on " + className + " : " + e.getLocalizedMessage() + "--" + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Error running static method " + methodName + " on " + className + " : " + e.getLocalizedMessage() + "--" + e.getMessage());
        } catch (Exception e) {
            // Anything not caught above lands here and is only logged, for example the
            // NullPointerException from invoking an instance method with no receiver.
            LogUtils.e(TAG, "Error running static method 222>" + methodName + " on " + className + " : " + e.getMessage());
            LogUtils.e(TAG, "Error running static method 333>" + methodName + " on " + className + " : " + e.getLocalizedMessage());
        }
        return null;
    }


    /**
     * Looks up the method on the runtime class of obj; the listed reflective failures are
     * swallowed silently, and only other exceptions are logged.
     */
    public static Object runInstanceMethod(Object obj, String methodName, Class[] classes, Object... args) throws Exception {
        if (obj == null) {
            return null;
        }

        if (methodName == null) {
            return null;
        }

        try {
            Class cls = obj.getClass();
            if (cls == null) {
                return null;
            }
            return runMethod(cls, methodName, obj, classes, args);
        } catch (InvocationTargetException e) {
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (Exception e) {
            LogUtils.e(TAG, "Error running instance method " + methodName + " on " + obj.toString() + " : " + e.getLocalizedMessage());
        }
        return null;
    }

    private static Object runMethod(Class cls, String methodName, Object obj, Class[] classes, Object... args) throws Exception {
        if (cls == null) {
            return null;
        }

        if (methodName == null) {
            return null;
        }

        // getMethod only finds public methods, inherited ones included, whose parameter types
        // match classes exactly: a method taking int needs int.class, not Integer.class. A miss
        // throws NoSuchMethodException.
        Method method = cls.getMethod(methodName, classes);
        if (method == null) {
            return null;
        }
        // An exception thrown by the target arrives wrapped in InvocationTargetException.
        return method.invoke(obj, args);
    }

}
