/*
 * Checks SecurityIoclet's bindings against a Catalog that a test host fills. Each test binds
 * ThreadScope and DataPort, installs the ioclet and looks up types by fully qualified name. The
 * tests cover: per-thread principals with a DataPort fallback, the audit refusing without a
 * principal, a SecurityKit bound by the host staying in place, serializer round trips and
 * failures, and how a failing dependency is reported.
 */
package talvalin.framework.security.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import org.junit.jupiter.api.Test;
import talvalin.framework.ioc.ioclet.Catalog;
import talvalin.framework.ioc.ioclet.Factory;
import talvalin.framework.ioc.key.TypeKey;
import talvalin.framework.ioc.production.InstanceProducingException;
import talvalin.framework.ioc.scope.ThreadScope;
import talvalin.framework.security.*;
import talvalin.framework.security.teleapi.PrincipalSerializer;
import talvalin.framework.teleapi.DataPort;

class SecurityIocletTest {

    static final class User implements Principal, Serializable {
        final String name;

        User(String name) {
            this.name = name;
        }
    }

    /**
     * JUnit Jupiter builds a new test instance for each test method by default, so every test
     * starts with an empty catalog and scope.
     */
    private final Catalog catalog = new Catalog();
    private final ThreadScope scope = new ThreadScope();

    /**
     * All threads in a test share the one DataPort. The ThreadScope factory is a parameter so that
     * a test can make it throw.
     */
    private void host(Factory<ThreadScope> threadScope) {
        DataPort dataPort = new DataPort();
        bind(ThreadScope.class, threadScope);
        bind(DataPort.class, message -> dataPort);
        new SecurityIoclet().addFactories(this.catalog);
    }

    private void bind(Class<?> type, Factory<?> factory) {
        // Fails the test if the key already has a factory, because accept then returns false.
        assertTrue(this.catalog.accept(new TypeKey(type.getName()), null, null, false));
        this.catalog.add(factory);
    }

    private <T> T get(Class<T> type) {
        return this.catalog.<T>factory(new TypeKey(type.getName())).get(null);
    }

    @Test
    void principalIsKeptPerThreadAndTravelsWithTheDataPort() throws Exception {
        host(message -> this.scope);
        SecurityKit kit = get(SecurityKit.class);
        // Two lookups give the same kit, so the kit is a single instance per catalog.
        assertSame(kit, get(SecurityKit.class));
        // Both stores are empty before any set, so the principal is null.
        assertNull(get(Principal.class));
        User alice = new User("alice");
        kit.setPrincipal(alice);
        assertSame(alice, get(Principal.class));

        Principal[] seen = new Principal[1];
        Thread other = new Thread(() -> {
            // The new thread's ThreadScope map is empty, so the kit falls back to the shared
            // DataPort, which holds alice.
            seen[0] = get(Principal.class);
            get(SecurityKit.class).setPrincipal(new User("bob"));
        });
        other.start();
        other.join();
        assertSame(alice, seen[0]);
        // bob went into the other thread's scope and the shared port, but this thread's scope
        // still holds alice, and the kit reads the scope first.
        assertSame(alice, get(Principal.class));
    }

    @Test
    void auditRefusesWithoutPrincipalAndProceedsWithOne() {
        host(message -> this.scope);
        RequirePrincipalAudit audit = get(RequirePrincipalAudit.class);
        boolean[] proceeded = {false};
        // The refusal happens before proceed, so the flag stays false.
        assertThrows(SecurityException.class, () -> audit.audit(() -> proceeded[0] = true));
        assertFalse(proceeded[0]);
        get(SecurityKit.class).setPrincipal(new User("alice"));
        assertEquals("done", audit.audit(() -> "done"));
    }

    @Test
    void securityKitBoundByTheHostIsKept() {
        // DataPort::new hands out a fresh port on each get, so only this kit's own thread scope
        // keeps what is set.
        SecurityKit hostKit = new DefaultSecurityKit(new ThreadScope(), DataPort::new);
        // This binding comes before the ioclet installs, so accept for SecurityKit returns false,
        // and the test expects the host's kit to be kept.
        bind(SecurityKit.class, message -> hostKit);
        host(message -> this.scope);
        assertSame(hostKit, get(SecurityKit.class));
        hostKit.setPrincipal(new User("alice"));
        // The audit found through the catalog uses the host kit, which holds alice.
        assertEquals("done", get(RequirePrincipalAudit.class).audit(() -> "done"));
    }

    @Test
    void serializerRoundTripsAndRejectsWhatItCannotHandle() throws Exception {
        host(message -> this.scope);
        PrincipalSerializer serializer = get(PrincipalSerializer.class);
        Principal back = serializer.deserialize(serializer.serialize(new User("alice")));
        assertEquals("alice", ((User) back).name);

        // An anonymous Principal is not Serializable, so serializing it fails.
        assertThrows(IllegalArgumentException.class, () -> serializer.serialize(new Principal() { }));
        // Three bytes are not a valid serialization stream header.
        assertThrows(IllegalArgumentException.class, () -> serializer.deserialize(new byte[] {1, 2, 3}));
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(text)) {
            out.writeObject("not a principal");
        }
        // A valid stream holding a String fails the cast to Principal.
        assertThrows(IllegalArgumentException.class, () -> serializer.deserialize(text.toByteArray()));
    }

    @Test
    void failingDependencyIsWrappedOnceNamingTheProducedType() {
        IllegalStateException failure = new IllegalStateException("no scope");
        host(message -> {
            throw failure;
        });
        // The cause must be the very same failure, so it is wrapped only once, and the message,
        // "Cannot produce" plus the type name, must name DefaultSecurityKit.
        InstanceProducingException e = assertThrows(InstanceProducingException.class, () -> get(SecurityKit.class));
        assertSame(failure, e.getCause());
        assertTrue(e.getMessage().contains(DefaultSecurityKit.class.getName()));
    }
}
