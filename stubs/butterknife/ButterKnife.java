// Stand-in for ButterKnife's butterknife.ButterKnife (runtime AAR not usable here): finds the
// generated <Target>_ViewBinding class of a target (walking up its superclasses) and runs it.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class ButterKnife {

    /** Returned when no class in the target's hierarchy has a binding. */
    private static final Unbinder NO_BINDING = () -> {
    };

    /** Binding constructor per target class; a null value means "no binding". */
    private static final Map<Class<?>, Constructor<?>> BINDINGS = new HashMap<>();

    /** Binds an activity against its window's decor view. */
    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    /** Binds a view (e.g. a header that inflated its layout into itself) against itself. */
    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    /** Binds the fields and listeners of {@code target} against the views under {@code source}. */
    public static Unbinder bind(Object target, View source) {
        Constructor<?> constructor = findBindingConstructor(target.getClass());
        if (constructor == null) {
            return NO_BINDING;
        }
        try {
            return (Unbinder) constructor.newInstance(target, source);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unable to create binding instance.", cause);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        }
    }

    private static synchronized Constructor<?> findBindingConstructor(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) {
            return BINDINGS.get(cls);
        }
        Constructor<?> constructor = null;
        String name = cls.getName();
        if (!name.startsWith("android.") && !name.startsWith("java.") && !name.startsWith("javax.")) {
            try {
                Class<?> binding = Class.forName(name + "_ViewBinding", true, cls.getClassLoader());
                constructor = binding.getConstructor(cls, View.class);
            } catch (ClassNotFoundException e) {
                // No binding for this class: the nearest superclass with one binds its fields.
                constructor = cls.getSuperclass() == null ? null : findBindingConstructor(cls.getSuperclass());
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Unable to find binding constructor for " + name, e);
            }
        }
        BINDINGS.put(cls, constructor);
        return constructor;
    }
}
