/*
 * Declares a class-retained, method-only annotation that needs one string value and is itself
 * marked Compatible.
 */
package meta.compat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法级别的标签
 *
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
@Compatible
public @interface MethodTag {

	String value();
}
