package talvalin.framework.security;

/**
 * Identified user abstraction.
 */
public interface Principal {
}
