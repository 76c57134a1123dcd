/* Stand-in for the host IDE platform: a client's application session; its services are created on first request. */
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.application.Application;
import com.intellij.util.messages.MessageBus;

import com.intellij.openapi.components.impl.ServiceInstances;

public class ClientAppSessionImpl implements ClientAppSession {
  private final ClientId clientId;
  private final Application application;
  private final ServiceInstances services = new ServiceInstances();
  private final MessageBus messageBus = new MessageBus();
  private volatile boolean disposed;

  public ClientAppSessionImpl(ClientId clientId, Application application) {
    this.clientId = clientId;
    this.application = application;
  }

  @Override
  public ClientId getClientId() {
    return clientId;
  }

  @Override
  public <T> T getService(Class<T> serviceClass) {
    return services.getOrCreate(serviceClass, this::create);
  }

  private Object create(Class<?> serviceClass) {
    try {
      if (serviceClass.isInterface()) serviceClass = implementationOf(serviceClass);
      return ServiceInstances.construct(serviceClass, this);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + serviceClass.getName(), e);
    }
  }

  /** The implementation that plugin.xml declares for a per-client service (an applicationService with a client attribute). */
  private Class<?> implementationOf(Class<?> serviceInterface) throws ClassNotFoundException {
    if (application instanceof com.intellij.openapi.application.impl.ApplicationImpl applicationImpl) {
      String implementation = applicationImpl.findServiceImplementation("com.intellij.applicationService", serviceInterface,
                                                                        declaration -> declaration.get("client") != null);
      if (implementation != null) return Class.forName(implementation, true, serviceInterface.getClassLoader());
    }
    throw new ClassNotFoundException("No per-client implementation of " + serviceInterface.getName());
  }

  /** Makes the given instance the session's service of that class, as the platform does for the session's protocol. */
  public <T> void registerServiceInstance(Class<T> serviceClass, T instance) {
    services.register(serviceClass, instance);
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
  }

  public Application getApplication() {
    return application;
  }
}
