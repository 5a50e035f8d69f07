/*
 * Chooses the numeric binder that matches a setter's parameter class, treating each boxed type and
 * its primitive alike.
 */
package swing.binding;

import java.lang.reflect.Method;

import javax.swing.JFormattedTextField;

import model.ValueTarget;

public final class BindingFactory {
	
	/**
	 * Classes are compared by identity, so int.class and Integer.class both give an IntBinder,
	 * while any other Number class, such as BigDecimal, reaches the RuntimeException.
	 */
	public static Binding create(Class clazz, ValueTarget valueTarget, Method method, JFormattedTextField field) {
		if (Byte.class == clazz || byte.class == clazz) {
			return new ByteBinder(field, valueTarget, method);
		} else if (Double.class == clazz || double.class == clazz) {
			return new DoubleBinder(field, valueTarget, method);
		} else if (Float.class == clazz || float.class == clazz) {
			return new FloatBinder(field, valueTarget, method);
		} else if (Integer.class == clazz || int.class == clazz) {
			return new IntBinder(field, valueTarget, method);
		} else if (Short.class == clazz || short.class == clazz) {
			return new ShortBinder(field, valueTarget, method);
		} else if (Long.class == clazz || long.class == clazz) {
			return new LongBinder(field, valueTarget, method);
		} else  {
			throw new RuntimeException("unknown number class " + clazz);
		}
	}
}
