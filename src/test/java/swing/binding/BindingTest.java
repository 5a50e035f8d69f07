/*
 * Tests that Swing field bindings push a field's text through a setter into a ValueTarget:
 * BindingFactory picks a binding by the value type, while StringBinder is built directly. Headless
 * mode is set once before any field is created.
 */
package swing.binding;

import static org.junit.Assert.assertEquals;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import model.ValueTarget;

public class BindingTest {

    public static class Settings implements ValueTarget {
        int port;
        String name;

        public void setPort(int port) {
            this.port = port;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @BeforeClass
    public static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    @Test
    public void applyPushesTheFormattedValueIntoTheSetter() throws Exception {
        JFormattedTextField field = new JFormattedTextField(NumberFormat.getIntegerInstance(Locale.US));
        // The US integer format reads the grouping comma, so "8,080" parses to 8080.
        field.setText("8,080");
        Settings settings = new Settings();

        Binding binding = BindingFactory.create(int.class, settings,
                Settings.class.getMethod("setPort", int.class), field);
        binding.apply();

        assertEquals(8080, settings.port);
    }

    @Test
    public void stringBinderPassesTheRawText() throws Exception {
        // The leading and trailing spaces must reach setName unchanged.
        JTextField field = new JTextField(" 你好 ");
        Settings settings = new Settings();

        new StringBinder(field, settings, Settings.class.getMethod("setName", String.class)).apply();

        assertEquals(" 你好 ", settings.name);
    }
}
