// Stand-in for the talvalin framework's Catalog, playing the container.
package talvalin.framework.ioc.ioclet;

import java.util.HashMap;
import java.util.Map;
import talvalin.framework.ioc.key.TypeKey;

/**
 * Binds one factory to each accepted key and serves lookups by key.
 */
public class Catalog implements AdvancedIoc {

    private final Map<TypeKey, Factory<?>> factories = new HashMap<>();
    private TypeKey accepted;

    /**
     * True while no factory is bound to the key; the other arguments are not used here.
     */
    public boolean accept(TypeKey key, Object qualifier, Object scope, boolean flag) {
        if (this.factories.containsKey(key)) {
            return false;
        }
        this.accepted = key;
        return true;
    }

    public void add(Factory<?> factory) {
        this.factories.put(this.accepted, factory);
        factory.setup(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Factory<T> factory(TypeKey key) {
        return message -> {
            Factory<T> bound = (Factory<T>) this.factories.get(key);
            if (bound == null) {
                throw new IllegalStateException("No factory bound to " + key);
            }
            return bound.get(message);
        };
    }
}
