/*
 * Declares a class-retained annotation for types and methods with two boolean flags, emulated and
 * serializable, both false by default.
 */
package meta.compat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 兼容性标注
 *
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
@Compatible
public @interface Compatible {

	/**
	 * 是否已经模拟实现的
	 */
	boolean emulated() default false;

	boolean serializable() default false;
}
