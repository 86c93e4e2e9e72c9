// Stand-in for the talvalin framework's AdvancedIoc.
package talvalin.framework.ioc.ioclet;

import talvalin.framework.ioc.key.TypeKey;

/**
 * Container view given to factories for their dependencies.
 */
public interface AdvancedIoc {

    <T> Factory<T> factory(TypeKey key);
}
