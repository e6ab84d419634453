/*
 * One reflective static call: the class is found by name, the method by its signature, and it is
 * invoked with no receiver.
 */
package iqt.iqqi.inputmethod.Resource.Helper;

/** Calls code that may be absent from the build, by name. */
public class JavaReflect {

	/** Invokes the public static method and returns its result. */
	public static Object invokeStaticMethod(String className, String methodName, Class<?>[] paramTypes,
			Object[] args) throws Exception {
		// A missing class or method, or an exception thrown by the call, reaches the caller as an
		// exception.
		return Class.forName(className).getMethod(methodName, paramTypes).invoke(null, args);
	}
}
