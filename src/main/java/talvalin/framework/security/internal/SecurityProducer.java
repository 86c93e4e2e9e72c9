/*
 * Gives the security bindings their implementations. The kit and serializer methods hand back the
 * concrete instance they receive under the interface type. The principal method asks the kit, so
 * each call yields the principal current at that time, or null.
 */
package talvalin.framework.security.internal;

import talvalin.framework.security.DefaultSecurityKit;
import talvalin.framework.security.Principal;
import talvalin.framework.security.SecurityKit;
import talvalin.framework.security.teleapi.PrincipalSerializer;

/**
 * Producer of the security module's bindings.
 */
public class SecurityProducer {

    public SecurityKit getSecurityKit(DefaultSecurityKit kit) {
        return kit;
    }

    public Principal getPrincipal(SecurityKit kit) {
        return kit.getPrincipal();
    }

    public PrincipalSerializer getPrincipalSerializer(PrincipalSerializerImpl serializer) {
        return serializer;
    }

}
