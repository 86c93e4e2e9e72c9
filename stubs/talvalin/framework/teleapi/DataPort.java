// Stand-in for the talvalin framework's DataPort.
package talvalin.framework.teleapi;

import java.util.HashMap;
import java.util.Map;

/**
 * Named data that travels with the current remote call.
 */
public class DataPort {

    private final Map<String, Object> values = new HashMap<>();

    public synchronized Object get(String name) {
        return this.values.get(name);
    }

    public synchronized void put(String name, Object value) {
        this.values.put(name, value);
    }
}
