// Stand-in for the talvalin framework's TypeKey.
package talvalin.framework.ioc.key;

/**
 * Key of a type, by the type's fully qualified name.
 */
public final class TypeKey {

    private final String name;

    public TypeKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TypeKey && this.name.equals(((TypeKey) other).name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return this.name;
    }
}
