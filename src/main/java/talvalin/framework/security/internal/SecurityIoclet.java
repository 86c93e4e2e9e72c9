/*
 * Registers security-related factories with an IoC catalog so that a container can build
 * SecurityKit, Principal, PrincipalSerializer, DefaultSecurityKit, PrincipalSerializerImpl and
 * RequirePrincipalAudit instances. Each factory looks up the factories of its dependencies by
 * TypeKey in setup, and then builds its product in get or create from the instances those
 * factories return for the same message. The SecurityKit, Principal and PrincipalSerializer
 * factories route through one shared, lazily built SecurityProducer. The other three call
 * constructors directly. Setup has to run before any get or create, because until then the
 * dependency factory fields are null.
 */
package talvalin.framework.security.internal;

import talvalin.framework.assist.LazySingleton;
import talvalin.framework.assist.codegen.Genstamp;
import talvalin.framework.ioc.ioclet.AdvancedIoc;
import talvalin.framework.ioc.ioclet.Catalog;
import talvalin.framework.ioc.ioclet.DefaultProvider;
import talvalin.framework.ioc.ioclet.Factory;
import talvalin.framework.ioc.ioclet.Ioclet;
import talvalin.framework.ioc.ioclet.SingletonFactory;
import talvalin.framework.ioc.key.TypeKey;
import talvalin.framework.ioc.production.InstanceProducingException;
import talvalin.framework.ioc.scope.ThreadScope;
import talvalin.framework.security.DefaultSecurityKit;
import talvalin.framework.security.Principal;
import talvalin.framework.security.RequirePrincipalAudit;
import talvalin.framework.security.SecurityKit;
import talvalin.framework.security.teleapi.PrincipalSerializer;
import talvalin.framework.teleapi.DataPort;

@Genstamp(
        generator = "talvalin.framework.ioc.codegen.generator.IocletGenerator",
        timestamp = "2022-11-17T14:14:29.641Z",
        hashId = "9800329a-867b-443f-91d4-2350a7c23c71",
        comments = "Producer: talvalin.framework.security.internal.SecurityProducer"
)
public final class SecurityIoclet implements Ioclet {

    /**
     * One SecurityProducer per ioclet, built on the first producer.get() call and then reused by
     * every factory below that delegates to it. Factories that do not call it never trigger its
     * construction.
     */
    private final LazySingleton<SecurityProducer> producer = new LazySingleton<SecurityProducer>() {
        @Override
        public final SecurityProducer create() {
            return new SecurityProducer();
        }
    };

    @Override
    public final String getId() {
        // The id is the producer's class name, which ties this ioclet to SecurityProducer.
        return "talvalin.framework.security.internal.SecurityProducer";
    }

    /**
     * Each call builds a new factory object, so setup must be run on the returned instance itself.
     */
    public Factory<SecurityKit> getSecurityKitFactory0() {
        // Extends SingletonFactory, so the product is built in create rather than get.
        Factory<SecurityKit> myFactory = new SingletonFactory<SecurityKit>() {

            private Factory<DefaultSecurityKit> implFac;

            @Override
            public final void setup(AdvancedIoc ioc) {
                // Resolves the concrete kit's factory here, so create can hand a
                // DefaultSecurityKit to the producer, which decides what SecurityKit is exposed.
                this.implFac = ioc.factory(new TypeKey("talvalin.framework.security.DefaultSecurityKit"));
            }

            @Override
            public final SecurityKit create(Object message) {
                try {
                    // The implementation is fetched with the same message before the producer is
                    // involved. Any failure in that fetch is handled by the catch blocks below.
                    SecurityKit instance = producer.get().
                            getSecurityKit(
                                    this.implFac.get(message)
                            );
                    return instance;
                } catch (InstanceProducingException ipe) {
                    // Rethrown as is so that a failure deeper in the dependency chain is not
                    // wrapped a second time and keeps the type it was reported for.
                    throw ipe;
                } catch (Throwable t) {
                    // Any other failure, including a null-dereference if setup was skipped, is
                    // reported against SecurityKit.
                    throw new InstanceProducingException(t, SecurityKit.class);
                }
            }
        };
        return myFactory;
    }

    public Factory<Principal> getPrincipalFactory1() {
        // A plain Factory rather than a SingletonFactory: each get asks the producer for a
        // Principal from the kit currently returned for that message.
        Factory<Principal> myFactory = new Factory<Principal>() {

            private Factory<SecurityKit> kitFac;

            @Override
            public final void setup(AdvancedIoc ioc) {
                this.kitFac = ioc.factory(new TypeKey("talvalin.framework.security.SecurityKit"));
            }

            @Override
            public final Principal get(Object message) {
                try {
                    // Both the kit and the principal derive from the message passed in, so callers
                    // with different messages may get different principals.
                    Principal instance = producer.get().
                            getPrincipal(
                                    this.kitFac.get(message)
                            );
                    return instance;
                } catch (InstanceProducingException ipe) {
                    throw ipe;
                } catch (Throwable t) {
                    throw new InstanceProducingException(t, Principal.class);
                }
            }
        };
        return myFactory;
    }

    /**
     * Same pattern as the SecurityKit factory: the producer receives the PrincipalSerializerImpl
     * instance and returns the PrincipalSerializer that is published.
     */
    public Factory<PrincipalSerializer> getPrincipalSerializerFactory2() {
        Factory<PrincipalSerializer> myFactory = new SingletonFactory<PrincipalSerializer>() {

            private Factory<PrincipalSerializerImpl> implFac;

            @Override
            public final void setup(AdvancedIoc ioc) {
                this.implFac = ioc.factory(new TypeKey("talvalin.framework.security.internal.PrincipalSerializerImpl"));
            }

            @Override
            public final PrincipalSerializer create(Object message) {
                try {
                    PrincipalSerializer instance = producer.get().
                            getPrincipalSerializer(
                                    this.implFac.get(message)
                            );
                    return instance;
                } catch (InstanceProducingException ipe) {
                    throw ipe;
                } catch (Throwable t) {
                    throw new InstanceProducingException(t, PrincipalSerializer.class);
                }
            }
        };
        return myFactory;
    }

    public Factory<DefaultSecurityKit> getDefaultSecurityKitFactory3() {
        // A plain Factory whose get calls the DefaultSecurityKit constructor on every call.
        // Through the SecurityKit factory, that call is made from create.
        Factory<DefaultSecurityKit> myFactory = new Factory<DefaultSecurityKit>() {

            private Factory<ThreadScope> threadScopeFac;
            private Factory<DataPort> dataPortProvFac;

            @Override
            public final void setup(AdvancedIoc ioc) {
                this.threadScopeFac = ioc.factory(new TypeKey("talvalin.framework.ioc.scope.ThreadScope"));
                this.dataPortProvFac = ioc.factory(new TypeKey("talvalin.framework.teleapi.DataPort"));
            }

            @Override
            public final DefaultSecurityKit get(Object message) {
                try {
                    // The ThreadScope is resolved immediately. The DataPort factory is instead
                    // passed on, together with the message, inside a DefaultProvider rather than
                    // as a resolved DataPort.
                    DefaultSecurityKit instance = new DefaultSecurityKit(
                            this.threadScopeFac.get(message),
                            new DefaultProvider(this.dataPortProvFac, message)
                    );
                    return instance;
                } catch (InstanceProducingException ipe) {
                    throw ipe;
                } catch (Throwable t) {
                    throw new InstanceProducingException(t, DefaultSecurityKit.class);
                }
            }
        };
        return myFactory;
    }

    public Factory<PrincipalSerializerImpl> getPrincipalSerializerImplFactory4() {
        Factory<PrincipalSerializerImpl> myFactory = new SingletonFactory<PrincipalSerializerImpl>() {


            // No dependencies, so setup has nothing to resolve and create can run without it.
            @Override
            public final void setup(AdvancedIoc ioc) {
            }

            @Override
            public final PrincipalSerializerImpl create(Object message) {
                try {
                    // Built with the no-argument constructor. Any exception it throws is wrapped
                    // against PrincipalSerializerImpl.
                    PrincipalSerializerImpl instance = new PrincipalSerializerImpl(

                    );
                    return instance;
                } catch (InstanceProducingException ipe) {
                    throw ipe;
                } catch (Throwable t) {
                    throw new InstanceProducingException(t, PrincipalSerializerImpl.class);
                }
            }
        };
        return myFactory;
    }

    public Factory<RequirePrincipalAudit> getRequirePrincipalAuditFactory5() {
        Factory<RequirePrincipalAudit> myFactory = new SingletonFactory<RequirePrincipalAudit>() {

            private Factory<SecurityKit> securityKitFac;

            @Override
            public final void setup(AdvancedIoc ioc) {
                // The audit interceptor depends on the SecurityKit key, so it receives whatever
                // the SecurityKit factory, and thus the producer, supplies.
                this.securityKitFac = ioc.factory(new TypeKey("talvalin.framework.security.SecurityKit"));
            }

            @Override
            public final RequirePrincipalAudit create(Object message) {
                try {
                    RequirePrincipalAudit instance = new RequirePrincipalAudit(
                            this.securityKitFac.get(message)
                    );
                    return instance;
                } catch (InstanceProducingException ipe) {
                    throw ipe;
                } catch (Throwable t) {
                    throw new InstanceProducingException(t, RequirePrincipalAudit.class);
                }
            }
        };
        return myFactory;
    }

    @Override
    public final void addFactories(Catalog catalog) {
        // Each factory is added only when the catalog accepts its type key. A rejected key leaves
        // that type unregistered by this ioclet, while the other types are still checked. A key
        // that is accepted leads to a new factory object from the matching getter.
        if (catalog.accept(new TypeKey("talvalin.framework.security.SecurityKit"), null, null, false)
        ) {
            catalog.add(this.getSecurityKitFactory0());
        }
        if (catalog.accept(new TypeKey("talvalin.framework.security.Principal"), null, null, false)
        ) {
            catalog.add(this.getPrincipalFactory1());
        }
        if (catalog.accept(new TypeKey("talvalin.framework.security.teleapi.PrincipalSerializer"), null, null, false)
        ) {
            catalog.add(this.getPrincipalSerializerFactory2());
        }
        if (catalog.accept(new TypeKey("talvalin.framework.security.DefaultSecurityKit"), null, null, false)
        ) {
            catalog.add(this.getDefaultSecurityKitFactory3());
        }
        if (catalog.accept(new TypeKey("talvalin.framework.security.internal.PrincipalSerializerImpl"), null, null, false)
        ) {
            catalog.add(this.getPrincipalSerializerImplFactory4());
        }
        if (catalog.accept(new TypeKey("talvalin.framework.security.RequirePrincipalAudit"), null, null, false)
        ) {
            catalog.add(this.getRequirePrincipalAuditFactory5());
        }

    }

}
