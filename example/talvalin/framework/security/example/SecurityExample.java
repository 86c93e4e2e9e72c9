// An example host: it plays the framework's container and service layer around SecurityIoclet.
package talvalin.framework.security.example;

import java.io.Serializable;
import java.lang.reflect.Method;
import talvalin.framework.ioc.ioclet.Catalog;
import talvalin.framework.ioc.key.TypeKey;
import talvalin.framework.ioc.scope.ThreadScope;
import talvalin.framework.security.AuditInterceptor;
import talvalin.framework.security.Principal;
import talvalin.framework.security.RequirePrincipalAudit;
import talvalin.framework.security.SecurityAudit;
import talvalin.framework.security.SecurityKit;
import talvalin.framework.security.internal.SecurityIoclet;
import talvalin.framework.security.teleapi.PrincipalSerializer;
import talvalin.framework.service.InvocationContext;
import talvalin.framework.teleapi.DataPort;

/**
 * Logs in each command-line argument and calls an audited service as that user.
 */
public final class SecurityExample {

    /**
     * Principal named by a user name.
     */
    static final class User implements Principal, Serializable {

        /**
         * toString returns this name, so the read-back principal prints as the argument it came
         * from. A String field keeps User serializable.
         */
        private final String name;

        User(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Service that greets the current principal.
     */
    @SecurityAudit(RequirePrincipalAudit.class)
    public static final class GreetingService {

        private final Catalog catalog;

        GreetingService(Catalog catalog) {
            this.catalog = catalog;
        }

        public String greet() {
            // Resolves the Principal binding on each call, so the greeting names the principal
            // that is current when greet runs.
            return "hello, " + lookup(this.catalog, Principal.class.getName());
        }
    }

    /**
     * Builds the key from the fully qualified type name and passes a null message. T is inferred
     * from the assignment, so a wrongly typed binding fails with ClassCastException at the caller.
     */
    private static <T> T lookup(Catalog catalog, String typeName) {
        return catalog.<T>factory(new TypeKey(typeName)).get(null);
    }

    public static void main(String[] args) throws Exception {
        Catalog catalog = new Catalog();
        ThreadScope threadScope = new ThreadScope();
        DataPort dataPort = new DataPort();
        // accept records the key that the next add binds. One DataPort serves every call, so a
        // principal put there stays for later lookups.
        catalog.accept(new TypeKey(ThreadScope.class.getName()), null, null, false);
        catalog.add(message -> threadScope);
        catalog.accept(new TypeKey(DataPort.class.getName()), null, null, false);
        catalog.add(message -> dataPort);
        // SecurityIoclet adds its factories after the host bindings. A key the host has already
        // bound is refused by accept.
        new SecurityIoclet().addFactories(catalog);
        SecurityKit kit = lookup(catalog, SecurityKit.class.getName());
        PrincipalSerializer serializer = lookup(catalog, PrincipalSerializer.class.getName());

        // The service layer: the method's @SecurityAudit, else its class's, wraps the call.
        GreetingService service = new GreetingService(catalog);
        Method method = GreetingService.class.getMethod("greet");
        // One of the two annotations must be present, since audit is dereferenced below. greet has
        // none, so the class's RequirePrincipalAudit applies.
        SecurityAudit audit = method.isAnnotationPresent(SecurityAudit.class)
                ? method.getAnnotation(SecurityAudit.class) : GreetingService.class.getAnnotation(SecurityAudit.class);
        InvocationContext call = service::greet;
        // Wraps from last to first so that the first listed interceptor runs outermost. For value
        // {A, B}, i=1 wraps greet in B, then i=0 wraps that in A, so A runs, then B, then greet.
        for (int i = audit.value().length - 1; i >= 0; i--) {
            AuditInterceptor interceptor = lookup(catalog, audit.value()[i].getName());
            // Each wrapper must capture the chain as it stands now. The lambda also needs an
            // effectively final local, which call itself is not.
            InvocationContext next = call;
            call = () -> interceptor.audit(next);
        }

        for (String arg : args) {
            // A blank or whitespace-only argument clears the principal. Any other argument becomes
            // a User with its untrimmed text.
            kit.setPrincipal(arg.trim().isEmpty() ? null : new User(arg));
            // A null principal serializes as a null reference and reads back as null, printed
            // "null".
            byte[] data = serializer.serialize(kit.getPrincipal());
            String line = "'" + arg + "': " + data.length + " bytes, read back " + serializer.deserialize(data) + ", ";
            try {
                System.out.println(line + call.proceed());
            } catch (SecurityException e) {
                System.out.println(line + "refused: " + e.getMessage());
            }
        }
    }
}
