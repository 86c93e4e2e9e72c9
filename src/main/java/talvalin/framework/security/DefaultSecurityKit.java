/*
 * Keeps the current principal under Principal's type name in two stores: the per-thread
 * ThreadScope and the DataPort the provider returns. setPrincipal writes both stores, and
 * getPrincipal reads the thread scope first and falls back to the data port, so a principal that
 * arrived with a remote call's data is still found. The provider is asked again on each call, so
 * every call works on whichever DataPort it returns at that moment.
 */
package talvalin.framework.security;

import javax.inject.Provider;
import talvalin.framework.ioc.scope.ThreadScope;
import talvalin.framework.teleapi.DataPort;

/**
 * Keeps the principal in the thread scope and in the current remote call's data port.
 */
public class DefaultSecurityKit implements SecurityKit {

    private static final String PRINCIPAL = Principal.class.getName();

    private final ThreadScope threadScope;
    private final Provider<DataPort> dataPortProvider;

    public DefaultSecurityKit(ThreadScope threadScope, Provider<DataPort> dataPortProvider) {
        this.threadScope = threadScope;
        this.dataPortProvider = dataPortProvider;
    }

    @Override
    public Principal getPrincipal() {
        Principal principal = (Principal) this.threadScope.get(PRINCIPAL);
        // The fallback also applies when the thread holds null. For example, if this thread never
        // set a principal and the data port holds alice, the result is alice.
        return principal != null ? principal : (Principal) this.dataPortProvider.get().get(PRINCIPAL);
    }

    @Override
    public void setPrincipal(Principal principal) {
        this.threadScope.put(PRINCIPAL, principal);
        // Clearing with null writes null to both stores, so a later get returns null unless the
        // provider hands out a different DataPort by then.
        this.dataPortProvider.get().put(PRINCIPAL, principal);
    }

}
