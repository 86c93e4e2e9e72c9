package talvalin.framework.security.teleapi;

import talvalin.framework.security.Principal;

/**
 * Turns a principal into bytes and back, for sending it with a remote call.
 */
public interface PrincipalSerializer {

    byte[] serialize(Principal principal);

    Principal deserialize(byte[] data);

}
