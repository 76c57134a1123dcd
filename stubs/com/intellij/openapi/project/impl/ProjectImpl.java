/*
 * Stand-in for the host IDE platform: an open project; its services are created on first request and disposed with
 * it, and its projectListeners are subscribed to its message bus.
 */
package com.intellij.openapi.project.impl;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.client.ClientKind;
import com.intellij.openapi.client.ClientProjectSession;
import com.intellij.openapi.client.ClientSessionsManager;
import com.intellij.openapi.client.ClientType;
import com.intellij.openapi.components.ComponentManagerEx;
import com.intellij.openapi.components.impl.ServiceInstances;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.Topic;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ProjectImpl extends UserDataHolderBase implements Project, ComponentManagerEx {
  /** The host's own implementations of its project services that the plug-in declares none for. */
  private static final Map<Class<?>, Class<?>> HOST_IMPLEMENTATIONS =
    Map.of(FileEditorManager.class, FileEditorManagerImpl.class, ToolWindowManager.class, ToolWindowManagerImpl.class);

  private final String name;
  private final String basePath;
  private final ServiceInstances services = new ServiceInstances();
  private final MessageBus messageBus = new MessageBus(this::declaredListeners);
  private final CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
  private volatile boolean disposed;

  public ProjectImpl(String name, String basePath) {
    this.name = name;
    this.basePath = basePath;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getBasePath() {
    return basePath;
  }

  @Override
  public boolean isDefault() {
    return false;
  }

  @Override
  public boolean isOpen() {
    return !disposed;
  }

  /** A service declared per client is, for a remote client, the service of that client's session in this project. */
  @Override
  public <T> T getService(Class<T> serviceClass) {
    ClientId clientId = ClientId.getCurrent();
    if (!clientId.isLocal() && declaredImplementation(serviceClass, declaration -> declaration.get("client") != null) != null) {
      ClientProjectSession session = ClientSessionsManager.getProjectSession(this, clientId);
      return session == null ? null : session.getService(serviceClass);
    }
    return services.getOrCreate(serviceClass, this::create);
  }

  private Object create(Class<?> serviceClass) {
    try {
      Class<?> implementation = implementationOf(serviceClass);
      if (implementation == null) return null;
      Object service = ServiceInstances.construct(implementation, this, coroutineScope);
      if (service instanceof Disposable disposable) Disposer.register(this, disposable);
      return service;
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + serviceClass.getName(), e);
    }
  }

  /**
   * The implementation that plugin.xml declares for the local client (a declaration without a client attribute, or
   * one whose client kind takes in the local client); a service the plug-in does not declare is the host's own.
   */
  private static Class<?> implementationOf(Class<?> serviceClass) throws ClassNotFoundException {
    if (declaredImplementation(serviceClass, declaration -> true) == null) {
      return HOST_IMPLEMENTATIONS.getOrDefault(serviceClass, serviceClass);
    }
    String implementation = declaredImplementation(serviceClass, ProjectImpl::servesLocalClient);
    return implementation == null ? null : Class.forName(implementation, true, serviceClass.getClassLoader());
  }

  private static boolean servesLocalClient(ApplicationImpl.Declaration declaration) {
    String client = declaration.get("client");
    return client == null || ClientKind.valueOf(client.toUpperCase()).matches(ClientType.LOCAL);
  }

  private static String declaredImplementation(Class<?> serviceClass, Predicate<ApplicationImpl.Declaration> accept) {
    return ApplicationManager.getApplication() instanceof ApplicationImpl application
           ? application.findServiceImplementation("com.intellij.projectService", serviceClass, accept) : null;
  }

  /** New instances, each given this project, of the listeners that projectListeners declares for the topic. */
  private List<Object> declaredListeners(Topic<?> topic) {
    List<Object> result = new ArrayList<>();
    if (!(ApplicationManager.getApplication() instanceof ApplicationImpl application)) return result;
    for (ApplicationImpl.Declaration declaration : application.getDeclarations("projectListeners.listener")) {
      if (!topic.getListenerClass().getName().equals(declaration.get("topic"))) continue;
      try {
        result.add(ServiceInstances.construct(Class.forName(declaration.get("class"), true, getClass().getClassLoader()), this));
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + declaration.get("class"), e);
      }
    }
    return result;
  }

  public CoroutineScope getCoroutineScope() {
    return coroutineScope;
  }

  @Override
  public <T> T getServiceIfCreated(Class<T> serviceClass) {
    return services.getIfCreated(serviceClass);
  }

  @Override
  public MessageBus getMessageBus() {
    return messageBus;
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    disposed = true;
    CoroutineScopeKt.cancel(coroutineScope, null);
  }

  @Override
  public String toString() {
    return "Project(" + name + ")";
  }
}
