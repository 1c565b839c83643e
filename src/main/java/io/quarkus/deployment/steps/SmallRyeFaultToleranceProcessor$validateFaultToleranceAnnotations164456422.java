/*
 * Describes three bean methods with fault tolerance annotations and hands them to a
 * SmallRyeFaultToleranceRecorder at startup. Each FaultToleranceMethod pairs a bean class with a
 * MethodDescriptor built from declaring class, name, parameter types and return type. It also
 * takes annotation literals for whichever of Retry, Timeout and Asynchronous apply, plus a set
 * naming those annotation types. All three entries go in one list to
 * createFaultToleranceOperation, and afterwards an empty name set goes to
 * initExistingCircuitBreakerNames. Classes are loaded by name, so any failure is caught as a
 * Throwable and rethrown unchanged.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.faulttolerance.runtime.SmallRyeFaultToleranceRecorder;
import io.smallrye.faulttolerance.autoconfig.FaultToleranceMethod;
import io.smallrye.faulttolerance.autoconfig.MethodDescriptor;

import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Set;

import org.eclipse.microprofile.faulttolerance.Asynchronous;
import org.eclipse.microprofile.faulttolerance.Asynchronous_Proxy_AnnotationLiteral;
import org.eclipse.microprofile.faulttolerance.Retry;
import org.eclipse.microprofile.faulttolerance.Retry_Proxy_AnnotationLiteral;
import org.eclipse.microprofile.faulttolerance.Timeout;
import org.eclipse.microprofile.faulttolerance.Timeout_Proxy_AnnotationLiteral;

public class SmallRyeFaultToleranceProcessor$validateFaultToleranceAnnotations164456422 implements StartupTask {

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeFaultToleranceProcessor.validateFaultToleranceAnnotations");
        // The highest slot written below is 33, so the array needs 34 entries.
        deploy_0(startupContext, new Object[34]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objects) {
        // Class.forName throws the checked ClassNotFoundException. With initialize set to true it
        // also runs static initializers, whose failures surface as errors, and the catch below
        // takes any Throwable.
        try {
        objects[0] = new SmallRyeFaultToleranceRecorder();
        // A capacity of 3 matches the three FaultToleranceMethod entries added near the end.
        objects[30] = new java.util.ArrayList(3);
        // First entry: findUser(String) on UserServiceConnectorDelegate, which returns User, with
        // only a Retry annotation.
        objects[8] = new FaultToleranceMethod();
        objects[3] = new MethodDescriptor();
        // Every Class.forName in this method loads through the current thread's context class
        // loader and initializes the class.
        objects[2] = new java.lang.Class[1];
        ((Class[])objects[2])[0] = Class.forName("java.lang.String", true, Thread.currentThread().getContextClassLoader());
        ((MethodDescriptor) objects[3]).declaringClass = Class.forName("org.kie.kogito.taskassigning.service.UserServiceConnectorDelegate", true, Thread.currentThread().getContextClassLoader());
        ((MethodDescriptor) objects[3]).name = "findUser";
        ((MethodDescriptor) objects[3]).parameterTypes = (java.lang.Class[]) objects[2];
        ((MethodDescriptor) objects[3]).returnType = Class.forName("org.kie.kogito.taskassigning.user.service.User", true, Thread.currentThread().getContextClassLoader());
        // objects[4] is an alias of objects[3], not a copy, and the same MethodDescriptor is later
        // assigned to the method field. Slots 9, 12, 17, 19, 22, 27, 29, 31 and 33 follow the same
        // pattern.
        objects[4] = objects[3];
        // The Retry literal takes fixed constructor arguments that differ from the two later Retry
        // literals; for example, it passes 1000L where they pass 2000L, and 180000L and 10 where
        // they pass 5L or 15L and -1.
        objects[5] = new Retry_Proxy_AnnotationLiteral(new java.lang.Class[0], 1000L, ChronoUnit.MILLIS, ChronoUnit.MILLIS, 200L, ChronoUnit.MILLIS, 180000L, 10, new java.lang.Class[]{Exception.class});
        // annotationsPresentDirectly names only Retry here, matching the single non-null
        // annotation field of this entry.
        objects[6] = new java.util.HashSet();
        ((java.util.HashSet)objects[6]).add(Class.forName("org.eclipse.microprofile.faulttolerance.Retry", true, Thread.currentThread().getContextClassLoader()));
        // In the assignments that follow, every field except beanClass, method, retry and
        // annotationsPresentDirectly is set to null explicitly.
        objects[7] = objects[6];
        ((FaultToleranceMethod) objects[8]).beanClass = Class.forName("org.kie.kogito.taskassigning.service.UserServiceConnectorDelegate", true, Thread.currentThread().getContextClassLoader());
        ((FaultToleranceMethod) objects[8]).method = (MethodDescriptor) objects[4];
        ((FaultToleranceMethod) objects[8]).asynchronous = null;
        ((FaultToleranceMethod) objects[8]).bulkhead = null;
        ((FaultToleranceMethod) objects[8]).circuitBreaker = null;
        ((FaultToleranceMethod) objects[8]).fallback = null;
        ((FaultToleranceMethod) objects[8]).retry = (Retry) objects[5];
        ((FaultToleranceMethod) objects[8]).timeout = null;
        ((FaultToleranceMethod) objects[8]).circuitBreakerName = null;
        ((FaultToleranceMethod) objects[8]).customBackoff = null;
        ((FaultToleranceMethod) objects[8]).exponentialBackoff = null;
        ((FaultToleranceMethod) objects[8]).fibonacciBackoff = null;
        ((FaultToleranceMethod) objects[8]).blocking = null;
        ((FaultToleranceMethod) objects[8]).nonBlocking = null;
        ((FaultToleranceMethod) objects[8]).annotationsPresentDirectly = (java.util.HashSet) objects[7];
        objects[9] = objects[8];
        // Second entry: loadUsersData() on UserServiceAdapter, which returns CompletionStage, with
        // Asynchronous, Retry and Timeout.
        objects[18] = new FaultToleranceMethod();
        objects[11] = new MethodDescriptor();
        // An empty Class array describes a method that takes no parameters.
        objects[10] = new java.lang.Class[0];
        ((MethodDescriptor) objects[11]).declaringClass = Class.forName("org.kie.kogito.taskassigning.service.UserServiceAdapter", true, Thread.currentThread().getContextClassLoader());
        ((MethodDescriptor) objects[11]).name = "loadUsersData";
        ((MethodDescriptor) objects[11]).parameterTypes = (java.lang.Class[]) objects[10];
        ((MethodDescriptor) objects[11]).returnType = Class.forName("java.util.concurrent.CompletionStage", true, Thread.currentThread().getContextClassLoader());
        objects[12] = objects[11];
        objects[13] = new Asynchronous_Proxy_AnnotationLiteral();
        // This Retry literal passes ChronoUnit.MINUTES as its fourth argument, where the first
        // entry's literal passes ChronoUnit.MILLIS.
        objects[14] = new Retry_Proxy_AnnotationLiteral(new java.lang.Class[0], 2000L, ChronoUnit.MILLIS, ChronoUnit.MINUTES, 200L, ChronoUnit.MILLIS, 5L, -1, new java.lang.Class[]{Exception.class});
        // The Timeout literal is built from ChronoUnit.MINUTES and 10L, and the third entry uses
        // an identical one.
        objects[15] = new Timeout_Proxy_AnnotationLiteral(ChronoUnit.MINUTES, 10L);
        // Three annotation types go into this HashSet, one for each non-null annotation field. A
        // HashSet keeps no insertion order, so the order of the add calls does not matter.
        objects[16] = new java.util.HashSet();
        ((java.util.HashSet)objects[16]).add(Class.forName("org.eclipse.microprofile.faulttolerance.Retry", true, Thread.currentThread().getContextClassLoader()));
        ((java.util.HashSet)objects[16]).add(Class.forName("org.eclipse.microprofile.faulttolerance.Timeout", true, Thread.currentThread().getContextClassLoader()));
        ((java.util.HashSet)objects[16]).add(Class.forName("org.eclipse.microprofile.faulttolerance.Asynchronous", true, Thread.currentThread().getContextClassLoader()));
        objects[17] = objects[16];
        ((FaultToleranceMethod) objects[18]).beanClass = Class.forName("org.kie.kogito.taskassigning.service.UserServiceAdapter", true, Thread.currentThread().getContextClassLoader());
        ((FaultToleranceMethod) objects[18]).method = (MethodDescriptor) objects[12];
        ((FaultToleranceMethod) objects[18]).asynchronous = (Asynchronous) objects[13];
        ((FaultToleranceMethod) objects[18]).bulkhead = null;
        ((FaultToleranceMethod) objects[18]).circuitBreaker = null;
        ((FaultToleranceMethod) objects[18]).fallback = null;
        ((FaultToleranceMethod) objects[18]).retry = (Retry) objects[14];
        ((FaultToleranceMethod) objects[18]).timeout = (Timeout) objects[15];
        ((FaultToleranceMethod) objects[18]).circuitBreakerName = null;
        ((FaultToleranceMethod) objects[18]).customBackoff = null;
        ((FaultToleranceMethod) objects[18]).exponentialBackoff = null;
        ((FaultToleranceMethod) objects[18]).fibonacciBackoff = null;
        ((FaultToleranceMethod) objects[18]).blocking = null;
        ((FaultToleranceMethod) objects[18]).nonBlocking = null;
        ((FaultToleranceMethod) objects[18]).annotationsPresentDirectly = (java.util.HashSet) objects[17];
        objects[19] = objects[18];
        // Third entry: loadSolutionData(boolean, boolean, int) on SolutionDataLoader, which
        // returns CompletionStage, with the same three annotations as the second entry.
        objects[28] = new FaultToleranceMethod();
        objects[21] = new MethodDescriptor();
        // Primitive parameter types use class literals such as boolean.class, because
        // Class.forName does not resolve primitive names like "boolean".
        objects[20] = new java.lang.Class[3];
        ((Class[])objects[20])[0] = boolean.class;
        ((Class[])objects[20])[1] = boolean.class;
        ((Class[])objects[20])[2] = int.class;
        ((MethodDescriptor) objects[21]).declaringClass = Class.forName("org.kie.kogito.taskassigning.service.SolutionDataLoader", true, Thread.currentThread().getContextClassLoader());
        ((MethodDescriptor) objects[21]).name = "loadSolutionData";
        ((MethodDescriptor) objects[21]).parameterTypes = (java.lang.Class[]) objects[20];
        ((MethodDescriptor) objects[21]).returnType = Class.forName("java.util.concurrent.CompletionStage", true, Thread.currentThread().getContextClassLoader());
        objects[22] = objects[21];
        objects[23] = new Asynchronous_Proxy_AnnotationLiteral();
        // This literal is identical to the second entry's Retry literal except for one argument,
        // 15L instead of 5L.
        objects[24] = new Retry_Proxy_AnnotationLiteral(new java.lang.Class[0], 2000L, ChronoUnit.MILLIS, ChronoUnit.MINUTES, 200L, ChronoUnit.MILLIS, 15L, -1, new java.lang.Class[]{Exception.class});
        objects[25] = new Timeout_Proxy_AnnotationLiteral(ChronoUnit.MINUTES, 10L);
        objects[26] = new java.util.HashSet();
        ((java.util.HashSet)objects[26]).add(Class.forName("org.eclipse.microprofile.faulttolerance.Retry", true, Thread.currentThread().getContextClassLoader()));
        ((java.util.HashSet)objects[26]).add(Class.forName("org.eclipse.microprofile.faulttolerance.Timeout", true, Thread.currentThread().getContextClassLoader()));
        ((java.util.HashSet)objects[26]).add(Class.forName("org.eclipse.microprofile.faulttolerance.Asynchronous", true, Thread.currentThread().getContextClassLoader()));
        objects[27] = objects[26];
        ((FaultToleranceMethod) objects[28]).beanClass = Class.forName("org.kie.kogito.taskassigning.service.SolutionDataLoader", true, Thread.currentThread().getContextClassLoader());
        ((FaultToleranceMethod) objects[28]).method = (MethodDescriptor) objects[22];
        ((FaultToleranceMethod) objects[28]).asynchronous = (Asynchronous) objects[23];
        ((FaultToleranceMethod) objects[28]).bulkhead = null;
        ((FaultToleranceMethod) objects[28]).circuitBreaker = null;
        ((FaultToleranceMethod) objects[28]).fallback = null;
        ((FaultToleranceMethod) objects[28]).retry = (Retry) objects[24];
        ((FaultToleranceMethod) objects[28]).timeout = (Timeout) objects[25];
        ((FaultToleranceMethod) objects[28]).circuitBreakerName = null;
        ((FaultToleranceMethod) objects[28]).customBackoff = null;
        ((FaultToleranceMethod) objects[28]).exponentialBackoff = null;
        ((FaultToleranceMethod) objects[28]).fibonacciBackoff = null;
        ((FaultToleranceMethod) objects[28]).blocking = null;
        ((FaultToleranceMethod) objects[28]).nonBlocking = null;
        ((FaultToleranceMethod) objects[28]).annotationsPresentDirectly = (java.util.HashSet) objects[27];
        // The list order is findUser, loadUsersData, loadSolutionData, which is the order of the
        // add calls below.
        objects[29] = objects[28];
        ((List<FaultToleranceMethod>)objects[30]).add((FaultToleranceMethod) objects[9]);
        ((List<FaultToleranceMethod>)objects[30]).add((FaultToleranceMethod) objects[19]);
        ((List<FaultToleranceMethod>)objects[30]).add((FaultToleranceMethod) objects[29]);
        objects[31] = objects[30];
        // methods is the same ArrayList filled above, reached through the alias in slot 31.
        List<FaultToleranceMethod> methods = (List<FaultToleranceMethod>)objects[31];
        ((SmallRyeFaultToleranceRecorder) objects[0]).createFaultToleranceOperation(methods);
        // The LinkedHashSet is passed empty, and none of the three entries sets a
        // circuitBreakerName; each one is null.
        objects[32] = new java.util.LinkedHashSet();
        objects[33] = objects[32];
        ((SmallRyeFaultToleranceRecorder) objects[0]).initExistingCircuitBreakerNames((Set<String>) objects[33]);
        } catch (Throwable throwable) {
            // rethrow$ never returns normally, so the throw keyword here only satisfies the
            // compiler's flow check. The original Throwable propagates as is and is not wrapped.
            throw rethrow$(throwable);
        }
    }

    // Rethrows checked exceptions (e.g. from Class.forName) without declaring them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown with its
        // real type. The call site infers T as RuntimeException and needs no throws clause.
        throw (T) thrown;
    }
}
