/*
 * Copies a formatted text field's value into a double setter on a ValueTarget whenever apply() is
 * called.
 */
package swing.binding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

import model.ValueTarget;

public class DoubleBinder implements Binding {

	JFormattedTextField field;
	Method method;
	ValueTarget target;
	
	public DoubleBinder(JFormattedTextField field, ValueTarget valueTarget, Method method) {
		this.field = field;
		this.method = method;
		this.target = valueTarget;
	}

	@Override
	public void apply() {
		try {
			// The field's own formatter parses the text, and doubleValue() widens the result, so a
			// Long 5 becomes 5.0. Parse and reflection errors, including errors thrown by the
			// setter, are rethrown unchecked.
			method.invoke(target, ((Number)field.getFormatter().stringToValue(field.getText())).doubleValue());
		} catch (ParseException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
