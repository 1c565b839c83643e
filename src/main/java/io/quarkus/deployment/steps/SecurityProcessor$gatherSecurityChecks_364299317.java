/*
 * Registers security checks for four interceptor classes at startup. A SecurityCheckRecorder first
 * creates eight checks, two each from rolesAllowed, permitAll, authenticated and denyAll, and
 * stores them under proxykey98 to proxykey105. It then takes a builder from newBuilder, stored
 * under proxykey107. Through addMethod it binds one stored check to each interceptor's constructor
 * and to each interceptor's intercept method, and finally it hands the builder to create. Each
 * value is put into the context before any later line reads it back by key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.spi.runtime.SecurityCheck;

public class SecurityProcessor$gatherSecurityChecks_364299317 implements StartupTask {

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        // Twelve slots are needed because the highest index written is 11.
        deploy_0(startupContext, new Object[12]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objects) {
        objects[0] = new SecurityCheckRecorder();
        // Each rolesAllowed call gets its own one-element array, and the two results are kept
        // under separate keys, proxykey98 and proxykey99.
        objects[2] = new java.lang.String[1];
        ((String[]) objects[2])[0] = "";
        String[] allowedRoles = (java.lang.String[]) objects[2];
        startupContext.putValue("proxykey98", ((SecurityCheckRecorder)objects[0]).rolesAllowed(allowedRoles));
        objects[3] = new java.lang.String[1];
        ((String[]) objects[3])[0] = "";
        String[] allowedRoles1 = (java.lang.String[]) objects[3];
        startupContext.putValue("proxykey99", ((SecurityCheckRecorder)objects[0]).rolesAllowed(allowedRoles1));
        // Each kind of check is requested twice. Below, one result of each pair goes to the
        // interceptor's <init> and the other to its intercept: proxykey100 and proxykey101 for
        // PermitAllInterceptor, proxykey102 and proxykey103 for AuthenticatedInterceptor, and
        // proxykey104 and proxykey105 for DenyAllInterceptor.
        startupContext.putValue("proxykey100", ((SecurityCheckRecorder)objects[0]).permitAll());
        startupContext.putValue("proxykey101", ((SecurityCheckRecorder)objects[0]).permitAll());
        startupContext.putValue("proxykey102", ((SecurityCheckRecorder)objects[0]).authenticated());
        startupContext.putValue("proxykey103", ((SecurityCheckRecorder)objects[0]).authenticated());
        startupContext.putValue("proxykey104", ((SecurityCheckRecorder)objects[0]).denyAll());
        startupContext.putValue("proxykey105", ((SecurityCheckRecorder)objects[0]).denyAll());
        // Every addMethod call and the final create read the builder back from proxykey107, so
        // this put must come before all of them.
        startupContext.putValue("proxykey107", ((SecurityCheckRecorder)objects[0]).newBuilder());
        // A method is identified by class name, method name and parameter type names. "<init>" is
        // the JVM name for a constructor, and the empty array selects the no-argument one.
        objects[4] = new java.lang.String[0];
        String[] parameterTypes = (java.lang.String[]) objects[4];
        ((SecurityCheckRecorder)objects[0]).addMethod((RuntimeValue)startupContext.getValue("proxykey107"), "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>", parameterTypes, (SecurityCheck) startupContext.getValue("proxykey100"));
        objects[5] = new java.lang.String[1];
        ((String[]) objects[5])[0] = "javax.interceptor.InvocationContext";
        String[] parameterTypes1 = (java.lang.String[]) objects[5];
        ((SecurityCheckRecorder)objects[0]).addMethod((RuntimeValue)startupContext.getValue("proxykey107"), "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept", parameterTypes1, (SecurityCheck) startupContext.getValue("proxykey101"));
        objects[6] = new java.lang.String[0];
        String[] parameterTypes2 = (java.lang.String[]) objects[6];
        ((SecurityCheckRecorder)objects[0]).addMethod((RuntimeValue)startupContext.getValue("proxykey107"), "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>", parameterTypes2, (SecurityCheck) startupContext.getValue("proxykey102"));
        objects[7] = new java.lang.String[1];
        ((String[]) objects[7])[0] = "javax.interceptor.InvocationContext";
        String[] parameterTypes3 = (java.lang.String[]) objects[7];
        ((SecurityCheckRecorder)objects[0]).addMethod((RuntimeValue)startupContext.getValue("proxykey107"), "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept", parameterTypes3, (SecurityCheck) startupContext.getValue("proxykey103"));
        objects[8] = new java.lang.String[0];
        String[] parameterTypes4 = (java.lang.String[]) objects[8];
        ((SecurityCheckRecorder)objects[0]).addMethod((RuntimeValue)startupContext.getValue("proxykey107"), "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>", parameterTypes4, (SecurityCheck) startupContext.getValue("proxykey104"));
        objects[9] = new java.lang.String[1];
        ((String[]) objects[9])[0] = "javax.interceptor.InvocationContext";
        String[] parameterTypes5 = (java.lang.String[]) objects[9];
        ((SecurityCheckRecorder)objects[0]).addMethod((RuntimeValue)startupContext.getValue("proxykey107"), "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept", parameterTypes5, (SecurityCheck) startupContext.getValue("proxykey105"));
        // RolesAllowedInterceptor is bound in the reverse order, intercept first and then the
        // constructor. Each call names its target explicitly, so proxykey99 goes to intercept and
        // proxykey98 to <init>.
        objects[10] = new java.lang.String[1];
        ((String[]) objects[10])[0] = "javax.interceptor.InvocationContext";
        String[] parameterTypes6 = (java.lang.String[]) objects[10];
        ((SecurityCheckRecorder)objects[0]).addMethod((RuntimeValue)startupContext.getValue("proxykey107"), "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept", parameterTypes6, (SecurityCheck) startupContext.getValue("proxykey99"));
        objects[11] = new java.lang.String[0];
        String[] parameterTypes7 = (java.lang.String[]) objects[11];
        ((SecurityCheckRecorder)objects[0]).addMethod((RuntimeValue)startupContext.getValue("proxykey107"), "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>", parameterTypes7, (SecurityCheck) startupContext.getValue("proxykey98"));
        ((SecurityCheckRecorder)objects[0]).create((RuntimeValue)startupContext.getValue("proxykey107"));
    }
}
