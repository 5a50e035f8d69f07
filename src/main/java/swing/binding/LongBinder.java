/*
 * Copies a formatted text field's value into a long setter on a ValueTarget whenever apply() is
 * called.
 */
package swing.binding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

import model.ValueTarget;

public class LongBinder implements Binding {

	JFormattedTextField field;
	Method method;
	ValueTarget target;
	
	public LongBinder(JFormattedTextField field, ValueTarget valueTarget, Method method) {
		this.field = field;
		this.method = method;
		this.target = valueTarget;
	}

	@Override
	public void apply() {
		try {
			// The field's own formatter parses the text, and longValue() truncates fractions, so a
			// Double 2.9 becomes 2. Parse and reflection errors, including errors thrown by the
			// setter, are rethrown unchecked.
			method.invoke(target, ((Number)field.getFormatter().stringToValue(field.getText())).longValue());
		} catch (ParseException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
