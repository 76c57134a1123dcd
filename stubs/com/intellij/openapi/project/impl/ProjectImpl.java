/* Stand-in for the host IDE platform: an open project; its services are created on first request. */
package com.intellij.openapi.project.impl;

import com.intellij.openapi.components.ComponentManagerEx;
import com.intellij.openapi.components.impl.ServiceInstances;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

public class ProjectImpl extends UserDataHolderBase implements Project, ComponentManagerEx {
  private final String name;
  private final String basePath;
  private final ServiceInstances services = new ServiceInstances();
  private final MessageBus messageBus = new MessageBus();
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

  @Override
  public <T> T getService(Class<T> serviceClass) {
    return services.getOrCreate(serviceClass, this::create);
  }

  private Object create(Class<?> serviceClass) {
    try {
      if (java.lang.reflect.Modifier.isAbstract(serviceClass.getModifiers())) serviceClass = implementationOf(serviceClass);
      return ServiceInstances.construct(serviceClass, this, coroutineScope);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + serviceClass.getName(), e);
    }
  }

  /** The implementation that plugin.xml declares for a project service interface. */
  private static Class<?> implementationOf(Class<?> serviceInterface) throws ClassNotFoundException {
    if (com.intellij.openapi.application.ApplicationManager.getApplication() instanceof com.intellij.openapi.application.impl.ApplicationImpl application) {
      String implementation = application.findServiceImplementation("com.intellij.projectService", serviceInterface, declaration -> true);
      if (implementation != null) return Class.forName(implementation, true, serviceInterface.getClassLoader());
    }
    throw new ClassNotFoundException("No implementation of " + serviceInterface.getName());
  }

  /** Registers the implementation the host gives for a project service, as the host does from its descriptors. */
  public <T> void registerService(Class<T> serviceClass, T implementation) {
    services.register(serviceClass, implementation);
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
