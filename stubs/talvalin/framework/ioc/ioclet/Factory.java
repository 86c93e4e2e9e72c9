// Stand-in for the talvalin framework's Factory.
package talvalin.framework.ioc.ioclet;

/**
 * Produces instances of a type.
 */
public interface Factory<T> {

    default void setup(AdvancedIoc ioc) {
    }

    T get(Object message);
}
