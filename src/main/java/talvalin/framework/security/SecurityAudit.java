package talvalin.framework.security;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Apply security audition to service or service method.
 * Interceptors defined by "value" annotation attribute will be used for security audit.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
@Inherited
@Documented
public @interface SecurityAudit {
    // Required: there is no default. Being @Inherited, a class-level annotation also covers
    // subclasses, but a method-level one does not.
    Class<? extends AuditInterceptor>[] value();
}
