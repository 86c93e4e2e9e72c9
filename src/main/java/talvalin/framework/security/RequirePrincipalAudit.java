package talvalin.framework.security;

import talvalin.framework.service.InvocationContext;

/**
 * Audit that lets a call proceed only when there is a principal.
 */
public class RequirePrincipalAudit implements AuditInterceptor {

    private final SecurityKit securityKit;

    public RequirePrincipalAudit(SecurityKit securityKit) {
        this.securityKit = securityKit;
    }

    @Override
    public Object audit(InvocationContext ictx) {
        if (this.securityKit.getPrincipal() == null) {
            throw new SecurityException("No principal");
        }
        return ictx.proceed();
    }

}
