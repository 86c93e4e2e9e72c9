// Stand-in for the talvalin framework's Ioclet.
package talvalin.framework.ioc.ioclet;

/**
 * Module that adds its factories to the container's catalog.
 */
public interface Ioclet {

    String getId();

    void addFactories(Catalog catalog);
}
