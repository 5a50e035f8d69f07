/*
 * Defines the one-method contract that each binder in this package implements.
 */
package swing.binding;

public interface Binding {
	
	void apply();
}
