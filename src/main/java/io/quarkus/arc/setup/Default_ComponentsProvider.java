/*
 * Hands the Arc container a fixed list of five beans, each a Bean that pairs a scope annotation
 * with a supplier that builds the instance and with the types the bean is found by. Arc asks each
 * Bean for an instance through get. For Singleton and ApplicationScoped beans the scope's active
 * context calls create, and so the supplier, once per context. The one request scoped bean instead
 * gets a new client proxy, which looks up the current request context's instance on every method
 * call. The OpenAPI bean reads a supplier out of ApplicationImpl's startup context, so it has to
 * be created after the OpenAPI step has put that value there.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.runner.ApplicationImpl;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.smallrye.faulttolerance.runtime.QuarkusExistingCircuitBreakerNames;
import io.quarkus.smallrye.faulttolerance.runtime.QuarkusFaultToleranceOperationProvider;
import io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.smallrye.context.SmallRyeThreadContext;
import io.vertx.ext.web.RoutingContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.context.ThreadContext;
import org.eclipse.microprofile.openapi.OASFilter;

/**
 * The beans that the recorders look up in the Arc container, found by Arc through the service
 * loader.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        // The SmallRye thread context bean is listed under two types, its own class and the
        // ThreadContext interface, so a lookup by either type finds the same bean.
        List<InjectableBean<?>> beans = List.of(
                new Bean<>(Singleton.class, QuarkusFaultToleranceOperationProvider::new,
                        QuarkusFaultToleranceOperationProvider.class),
                new Bean<>(Singleton.class, QuarkusExistingCircuitBreakerNames::new,
                        QuarkusExistingCircuitBreakerNames.class),
                new Bean<>(Singleton.class, () -> new SmallRyeContextPropagationProvider().getAllThreadContext(),
                        SmallRyeThreadContext.class, ThreadContext.class),
                // The OpenAPI step publishes the filter supplier under "proxykey93".
                new Bean<>(ApplicationScoped.class, () -> new OpenApiDocumentService(
                        ((Supplier<OASFilter>) ApplicationImpl.STARTUP_CONTEXT.getValue("proxykey93")).get(),
                        ConfigProvider.getConfig()), OpenApiDocumentService.class),
                new Bean<>(RequestScoped.class, CurrentVertxRequest::new, CurrentVertxRequest.class));
        return new Components(beans, List.of(), List.of(), Collections.emptyMap());
    }

    /**
     * A bean of the first type given, made by the supplier in its scope. A request scoped bean is
     * reached through a client proxy.
     */
    static class Bean<T> implements InjectableBean<T> {

        /**
         * get compares this by identity, so it must be the annotation class itself, such as
         * RequestScoped.class.
         */
        private final Class<? extends Annotation> scope;
        /**
         * Called on every create with no arguments, so each call builds a new instance; keeping
         * one instance per scope is left to the scope's context.
         */
        private final Supplier<T> creator;
        private final Class<?> beanClass;
        /**
         * Holds the bean class as well; Set.of throws on a duplicate, so the same type must not be
         * passed twice.
         */
        private final Set<Type> types;

        Bean(Class<? extends Annotation> scope, Supplier<T> creator, Class<?>... types) {
            this.scope = scope;
            this.creator = creator;
            // At least one type must be given: with an empty varargs array, types[0] throws
            // ArrayIndexOutOfBoundsException.
            this.beanClass = types[0];
            this.types = Set.of(types);
        }

        @Override
        public String getIdentifier() {
            // Two Beans with the same first type would get the same identifier.
            return beanClass.getName();
        }

        @Override
        public Set<Type> getTypes() {
            return types;
        }

        @Override
        public Class<?> getBeanClass() {
            return beanClass;
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return scope;
        }

        @Override
        public T create(CreationalContext<T> creationalContext) {
            // The creational context is not used here; the supplier alone builds the instance.
            return creator.get();
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get(CreationalContext<T> creationalContext) {
            // Only the CurrentVertxRequest bean is request scoped in getComponents, which is what
            // lets the cast below hold. Each call returns a new proxy that does no context lookup
            // until one of its methods runs, so the bean can be handed out while no request is
            // active.
            if (scope == RequestScoped.class) {
                return (T) new CurrentVertxRequest_ClientProxy((Bean<CurrentVertxRequest>) this);
            }
            // For Singleton and ApplicationScoped, the context returns the instance it already
            // holds, or calls create once and keeps the result.
            return Arc.container().getActiveContext(scope).get(this, creationalContext);
        }
    }

    /**
     * Hands each call to the instance of the request context active at that moment.
     */
    static class CurrentVertxRequest_ClientProxy extends CurrentVertxRequest {

        /**
         * Every lookup uses this same bean as its key in the request context.
         */
        private final Bean<CurrentVertxRequest> bean;

        CurrentVertxRequest_ClientProxy(Bean<CurrentVertxRequest> bean) {
            this.bean = bean;
        }

        private CurrentVertxRequest delegate() {
            // The lookup is done again on every call, so each request reaches its own
            // CurrentVertxRequest. A fresh CreationalContextImpl is built each time, for the case
            // where the context has to create the instance.
            return Arc.container().requestContext().get(bean, new CreationalContextImpl<>(bean));
        }

        @Override
        public RoutingContext getCurrent() {
            return delegate().getCurrent();
        }

        @Override
        public CurrentVertxRequest setCurrent(RoutingContext current) {
            return delegate().setCurrent(current);
        }
    }
}
