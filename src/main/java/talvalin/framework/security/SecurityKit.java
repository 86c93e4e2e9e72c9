package talvalin.framework.security;

/**
 * Access to the current principal.
 */
public interface SecurityKit {

    /**
     * @return the current principal, or null when there is none
     */
    Principal getPrincipal();

    /**
     * @param principal the new current principal; null clears it
     */
    void setPrincipal(Principal principal);

}
