/*
 * Stand-in for the host IDE platform: the application, built from the META-INF/plugin.xml descriptors on the class path.
 * It creates declared services on request, instantiates extensions (a constructor that takes a CoroutineScope is given
 * the application's), subscribes declared listeners and the entries of listener extension points to the message bus,
 * and runs posted runnables on the AWT event thread.
 */
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.impl.ServiceInstances;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.Topic;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

public class ApplicationImpl extends com.intellij.openapi.util.UserDataHolderBase implements Application {
  /** One element of a descriptor: an extension, service or listener declaration with its attributes. */
  public record Declaration(String point, Map<String, String> attributes) {
    public String get(String name) {
      return attributes.get(name);
    }
  }

  private static final Logger LOG = Logger.getInstance(ApplicationImpl.class);
  /** The host's extension points whose entries are listeners of a topic, by the topic's listener interface. */
  private static final Map<String, String> LISTENER_EXTENSION_POINTS =
    Map.of("com.jetbrains.rdclient.connection.ClientSessionListener", "com.intellij.rdclient.clientSessionListener");

  private final List<Declaration> declarations;
  private final Map<String, List<Declaration>> declarationsByPoint = new LinkedHashMap<>();
  private final ServiceInstances services = new ServiceInstances();
  private final Map<String, List<Object>> extensions = new ConcurrentHashMap<>();
  private final MessageBus messageBus = new MessageBus(this::declaredListeners);
  private final CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
  private volatile boolean disposed;

  public ApplicationImpl(List<Declaration> declarations) {
    this.declarations = List.copyOf(declarations);
    Map<String, List<Declaration>> grouped = new LinkedHashMap<>();
    for (Declaration declaration : this.declarations) grouped.computeIfAbsent(declaration.point(), point -> new ArrayList<>()).add(declaration);
    grouped.forEach((point, list) -> declarationsByPoint.put(point, Collections.unmodifiableList(list)));
  }

  public static ApplicationImpl fromPluginDescriptors() {
    List<Declaration> result = new ArrayList<>();
    try {
      for (URL url : Collections.list(ApplicationImpl.class.getClassLoader().getResources("META-INF/plugin.xml"))) {
        try (InputStream stream = url.openStream()) {
          readDescriptor(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement(), result);
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read the plug-in descriptors", e);
    }
    return new ApplicationImpl(result);
  }

  private static void readDescriptor(Element root, List<Declaration> result) {
    for (Node section = root.getFirstChild(); section != null; section = section.getNextSibling()) {
      if (!(section instanceof Element sectionElement)) continue;
      String namespace = sectionElement.getAttribute("defaultExtensionNs");
      String prefix = sectionElement.getTagName().equals("extensions") && !namespace.isEmpty() ? namespace + "." : "";
      for (Node item = section.getFirstChild(); item != null; item = item.getNextSibling()) {
        if (!(item instanceof Element element)) continue;
        Map<String, String> attributes = new LinkedHashMap<>();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
        String point = prefix.isEmpty() ? sectionElement.getTagName() + "." + element.getTagName() : prefix + element.getTagName();
        result.add(new Declaration(point, attributes));
      }
    }
  }

  public List<Declaration> getDeclarations() {
    return declarations;
  }

  public List<Declaration> getDeclarations(String point) {
    return declarationsByPoint.getOrDefault(point, List.of());
  }

  /**
   * The serviceImplementation of the first declaration of the point that names the class as its serviceInterface (or,
   * without one, as its serviceImplementation) and that the filter accepts; null if there is none.
   */
  public String findServiceImplementation(String point, Class<?> serviceClass, Predicate<Declaration> accept) {
    for (Declaration declaration : getDeclarations(point)) {
      String key = declaration.get("serviceInterface") != null ? declaration.get("serviceInterface") : declaration.get("serviceImplementation");
      if (serviceClass.getName().equals(key) && accept.test(declaration)) return declaration.get("serviceImplementation");
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public <T> List<T> getExtensions(String point) {
    List<Object> existing = extensions.get(point);
    if (existing != null) return (List<T>)existing;
    List<Object> result = new ArrayList<>();
    for (Declaration declaration : getDeclarations(point)) {
      String className = declaration.get("implementation") != null ? declaration.get("implementation") : declaration.get("instance");
      if (className != null) result.add(instantiate(className));
    }
    List<Object> previous = extensions.putIfAbsent(point, result);
    return (List<T>)(previous != null ? previous : result);
  }

  public Object instantiate(String className) {
    try {
      return ServiceInstances.construct(Class.forName(className, true, getClass().getClassLoader()), coroutineScope);
    }
    catch (InvocationTargetException e) {
      throw new IllegalStateException("Cannot create " + className, e.getTargetException());
    }
    catch (ReflectiveOperationException | LinkageError e) {
      throw new IllegalStateException("Cannot create " + className, e);
    }
  }

  private List<Object> declaredListeners(Topic<?> topic) {
    List<Object> result = new ArrayList<>();
    for (Declaration declaration : getDeclarations("applicationListeners.listener")) {
      if (topic.getListenerClass().getName().equals(declaration.get("topic"))) result.add(instantiate(declaration.get("class")));
    }
    for (Declaration declaration : getDeclarations(LISTENER_EXTENSION_POINTS.getOrDefault(topic.getListenerClass().getName(), ""))) {
      try {
        result.add(instantiate(declaration.get("implementation")));
      }
      catch (IllegalStateException e) {
        LOG.error(e);
      }
    }
    return result;
  }

  @Override
  public <T> T getService(Class<T> serviceClass) {
    return services.getOrCreate(serviceClass, this::createService);
  }

  private Object createService(Class<?> serviceClass) {
    String implementation = findServiceImplementation("com.intellij.applicationService", serviceClass, declaration -> true);
    if (implementation == null && serviceClass.isAnnotationPresent(Service.class)) implementation = serviceClass.getName();
    return implementation == null ? null : instantiate(implementation);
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
  public void invokeLater(Runnable runnable) {
    EventQueue.invokeLater(runnable);
  }

  @Override
  public void invokeLater(Runnable runnable, ModalityState state) {
    invokeLater(runnable);
  }

  @Override
  public void invokeAndWait(Runnable runnable) {
    if (EventQueue.isDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      EventQueue.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (InvocationTargetException e) {
      if (e.getTargetException() instanceof RuntimeException runtime) throw runtime;
      throw new IllegalStateException(e.getTargetException());
    }
  }

  @Override
  public void invokeAndWait(Runnable runnable, ModalityState state) {
    invokeAndWait(runnable);
  }

  @Override
  public boolean isDispatchThread() {
    return EventQueue.isDispatchThread();
  }

  @Override
  public boolean isHeadlessEnvironment() {
    return GraphicsEnvironment.isHeadless();
  }

  @Override
  public void exit(boolean force, boolean exitConfirmed, boolean restart) {
    Disposer.dispose(this);
  }
}
