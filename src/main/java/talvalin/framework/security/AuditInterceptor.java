package talvalin.framework.security;

import talvalin.framework.service.InvocationContext;

/**
 * Service audit interceptor
 */
@FunctionalInterface
public interface AuditInterceptor {

    /**
     * Audit interceptor method name
     */
    String AUDIT_METHOD = "audit";

    /**
     * Service operation audit.
     *
     * @param ictx current invocation context
     * @return audit result
     */
    Object audit(InvocationContext ictx);

}
