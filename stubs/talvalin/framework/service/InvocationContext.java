// Stand-in for the talvalin framework's InvocationContext.
package talvalin.framework.service;

/**
 * An intercepted service call.
 */
public interface InvocationContext {

    /**
     * Goes on with the intercepted call and returns its result.
     */
    Object proceed();
}
