// Stand-in for the talvalin framework's SingletonFactory.
package talvalin.framework.ioc.ioclet;

/**
 * Factory that creates its instance once and returns the same after.
 */
public abstract class SingletonFactory<T> implements Factory<T> {

    private T instance;

    public abstract T create(Object message);

    @Override
    public synchronized T get(Object message) {
        if (this.instance == null) {
            this.instance = create(message);
        }
        return this.instance;
    }
}
