import java.lang.reflect.Field;

/**
 * Reads and writes private fields, so tests need no wider access to the game's classes.
 */
class Fields {
    static Object get(Object object, String name) throws ReflectiveOperationException {
        return field(object, name).get(object);
    }

    static void set(Object object, String name, Object value) throws ReflectiveOperationException {
        field(object, name).set(object, value);
    }

    private static Field field(Object object, String name) throws NoSuchFieldException {
        final Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
