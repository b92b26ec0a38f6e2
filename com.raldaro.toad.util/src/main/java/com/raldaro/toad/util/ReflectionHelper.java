package com.raldaro.toad.util;

import com.raldaro.toad.util.exception.ReflectionException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads fields and calls methods and constructors that are not accessible otherwise. Every
 * failure, including an exception thrown by the called code, becomes a {@link ReflectionException}.
 */
public final class ReflectionHelper {

	private ReflectionHelper() {
	}

	/**
	 * The value of the field, declared by the object's class or one of its superclasses.
	 */
	public static Object getField(Object object, String fieldName) {
		// The walk starts at the runtime class, so a field in a subclass hides a superclass field
		// of the same name.
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return getField(c, object, fieldName);
			} catch (ReflectionException e) {
				// Only a field not declared here moves the search up. A failure to access the
				// field or read it is rethrown at once.
				if (!(e.getCause() instanceof NoSuchFieldException)) {
					throw e;
				}
			}
		}
		throw new ReflectionException("No field " + fieldName + " in " + object.getClass().getName(), new NoSuchFieldException(fieldName));
	}

	/**
	 * The value of the field declared by the class.
	 */
	public static Object getField(Class<?> declaringClass, Object object, String fieldName) {
		try {
			Field field = declaringClass.getDeclaredField(fieldName);
			// Across module boundaries setAccessible can throw InaccessibleObjectException, a
			// RuntimeException, which is wrapped below.
			field.setAccessible(true);
			// For a static field the object is ignored.
			return field.get(object);
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new ReflectionException("Cannot read field " + fieldName + " of " + declaringClass.getName(), e);
		}
	}

	public static Object invokeMethod(Object object, String methodName) {
		return invokeMethod(object, methodName, new Class<?>[0], new Object[0]);
	}

	/**
	 * Calls the method declared by the object's class or one of its superclasses.
	 */
	public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] arguments) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				// This probe only finds out where the method is declared. Parameter types must
				// match the declaration exactly: a subtype does not find it. Failures of the call
				// itself are not caught here.
				c.getDeclaredMethod(methodName, parameterTypes);
				return invokeMethod(c, object, methodName, parameterTypes, arguments);
			} catch (NoSuchMethodException e) {
				// declared higher up
			}
		}
		throw new ReflectionException("No method " + methodName + " in " + object.getClass().getName(), new NoSuchMethodException(methodName));
	}

	/**
	 * Calls the method declared by the class.
	 */
	public static Object invokeMethod(Class<?> declaringClass, Object object, String methodName, Class<?>[] parameterTypes, Object[] arguments) {
		try {
			Method method = declaringClass.getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
			return method.invoke(object, arguments);
		} catch (InvocationTargetException e) {
			// The called code's own exception becomes the cause, without the reflective wrapper.
			throw new ReflectionException("Method " + methodName + " failed", e.getCause());
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new ReflectionException("Cannot call method " + methodName + " of " + declaringClass.getName(), e);
		}
	}

	public static Object invokeConstructor(Class<?> type) {
		return invokeConstructor(type, new Class<?>[0], new Object[0]);
	}

	/**
	 * Calls the first constructor that takes the arguments.
	 */
	public static Object invokeConstructor(Class<?> type, Object[] arguments) {
		// getDeclaredConstructors has no defined order, so when several constructors accept the
		// arguments, which one runs is not fixed.
		for (Constructor<?> constructor : type.getDeclaredConstructors()) {
			Class<?>[] parameterTypes = constructor.getParameterTypes();
			// Checking the length first lets accepts index parameterTypes by the arguments'
			// positions.
			if (parameterTypes.length == arguments.length && accepts(parameterTypes, arguments)) {
				return invokeConstructor(type, parameterTypes, arguments);
			}
		}
		throw new ReflectionException("No constructor of " + type.getName() + " takes the arguments", new NoSuchMethodException(type.getName()));
	}

	private static boolean accepts(Class<?>[] parameterTypes, Object[] arguments) {
		for (int i = 0; i < arguments.length; i++) {
			// Null fits any reference parameter but no primitive. A value fits a primitive through
			// its wrapper: an Integer fits int, but not long, since there is no widening.
			if (arguments[i] == null ? parameterTypes[i].isPrimitive() : !box(parameterTypes[i]).isInstance(arguments[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> box(Class<?> type) {
		// MethodType.wrap maps a primitive to its wrapper, e.g. int to Integer.
		return type.isPrimitive() ? java.lang.invoke.MethodType.methodType(type).wrap().returnType() : type;
	}

	public static Object invokeConstructor(Class<?> type, Class<?>[] parameterTypes, Object[] arguments) {
		try {
			Constructor<?> constructor = type.getDeclaredConstructor(parameterTypes);
			constructor.setAccessible(true);
			return constructor.newInstance(arguments);
		} catch (InvocationTargetException e) {
			throw new ReflectionException("Constructor of " + type.getName() + " failed", e.getCause());
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new ReflectionException("Cannot create " + type.getName(), e);
		}
	}

	/**
	 * Creates an instance of the inner class of the outer class with the simple name; an inner
	 * (non-static) class takes the outer instance as its first argument.
	 */
	public static Object invokeInnerConstructor(Class<?> outerClass, String innerClassName, Class<?>[] parameterTypes, Object[] arguments) {
		for (Class<?> inner : outerClass.getDeclaredClasses()) {
			// Only classes declared directly in outerClass are searched, and only their simple
			// names are compared.
			if (inner.getSimpleName().equals(innerClassName)) {
				return invokeConstructor(inner, parameterTypes, arguments);
			}
		}
		throw new ReflectionException("No class " + innerClassName + " in " + outerClass.getName(), new ClassNotFoundException(innerClassName));
	}
}
