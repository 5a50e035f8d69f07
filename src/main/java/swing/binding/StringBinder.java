/*
 * Copies a plain text field's raw text into a String setter on a ValueTarget whenever apply() is
 * called.
 */
package swing.binding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JTextField;

import model.ValueTarget;

public class StringBinder implements Binding {

	JTextField textField;
	Method method;
	ValueTarget target;
	
	public StringBinder(JTextField textField, ValueTarget valueTarget, Method method) {
		this.textField = textField;
		this.method = method;
		this.target = valueTarget;
	}

	@Override
	public void apply() {
		try {
			// The text is passed without parsing or trimming. Reflection errors, including
			// exceptions thrown by the setter, are rethrown as RuntimeException.
			method.invoke(target, textField.getText());
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
