// Stand-in for the talvalin framework's LazySingleton.
package talvalin.framework.assist;

/**
 * Creates its instance on the first get and returns that same instance after.
 */
public abstract class LazySingleton<T> {

    private T instance;

    public abstract T create();

    public synchronized T get() {
        if (this.instance == null) {
            this.instance = create();
        }
        return this.instance;
    }
}
