package model;

/**
 * An object whose setters receive the values of bound text fields. The binders in swing.binding
 * call a setter of the target through reflection, so the target only has to declare that setter.
 */
public interface ValueTarget {
}
