package schemaorg_apache_xmlbeans.system.sD9FDC173DB69CBEA2D07A2F224F8593C;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * Holds the single SchemaTypeSystem for this generated schema package; the constructor is private,
 * so the class is used only through its static field.
 */
public class TypeSystemHolder {

    public final static org.apache.xmlbeans.SchemaTypeSystem typeSystem = loadTypeSystem();

    private TypeSystemHolder() {
    }

    private static final org.apache.xmlbeans.SchemaTypeSystem loadTypeSystem() {
        try {
            // Resolved on first use, as this runs before the static fields below are initialized
            if (typeSystemHolderClass == null) {
                typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.sD9FDC173DB69CBEA2D07A2F224F8593C.TypeSystemHolder");
            }
            // Loads the implementation through this holder's own class loader and initializes it,
            // so the jar found next to the generated classes is the one used.
            Class stsiClass = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, typeSystemHolderClass.getClassLoader());
            if (classClass == null) {
                classClass = classForName("java.lang.Class");
            }
            Constructor ctor = stsiClass.getConstructor(classClass);
            return (SchemaTypeSystem) ctor.newInstance(typeSystemHolderClass);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
    
        } catch (java.lang.Exception e) {
            throw new java.lang.RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }
    
    /**
     * Forwards a call to Class.forName, converting checked exceptions to Errors if necessary.
     * @param className the name of the class to lookup
     * @return the Class instance
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw sneakyThrow(new NoClassDefFoundError().initCause(e));
        }
    }

    /** Throws the given throwable as is, without it having to be declared. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The unchecked cast is erased, so the original throwable leaves unchanged; the
        // RuntimeException return type only lets callers write "throw".
        throw (T) t;
    }
    
    /**
     * Not final and left unset so that loadTypeSystem, which runs first, can fill it; a final
     * field could not be assigned there before its own initializer.
     */
    static Class typeSystemHolderClass;
    static Class classClass;
}
