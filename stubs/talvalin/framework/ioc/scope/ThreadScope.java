// Stand-in for the talvalin framework's ThreadScope.
package talvalin.framework.ioc.scope;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values kept apart for each thread.
 */
public class ThreadScope {

    private final ThreadLocal<Map<String, Object>> values = ThreadLocal.withInitial(HashMap::new);

    public Object get(String name) {
        return this.values.get().get(name);
    }

    public void put(String name, Object value) {
        this.values.get().put(name, value);
    }
}
