/*
 * Binds one reflected field: reads its @ViewInject, asks the ViewFinder for that view id and
 * writes the result into the target object.
 */
package cn.meltezo.countdown.inject;

import java.lang.reflect.Field;

/**
 * Sets a field marked with @ViewInject to the view that the finder gives for its viewId. Fields
 * without the annotation are left alone.
 */
public class FieldBinder {

	public static void injectField(Object target, Field field, ViewFinder finder) {
		ViewInject inject = field.getAnnotation(ViewInject.class);
		if (inject == null) {
			return;
		}
		// Needed because the annotated fields are private, as in HelpActivity; without it set
		// throws IllegalAccessException.
		field.setAccessible(true);
		try {
			field.set(target, finder.findView(inject.viewId()));
		} catch (IllegalAccessException e) {
			// Rethrown unchecked, so a failed bind stops the caller.
			throw new RuntimeException(e);
		}
	}
}
