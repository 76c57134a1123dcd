/* Stand-in for the host IDE platform: the message bus; a publisher calls every subscriber of its topic in turn. */
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class MessageBus {
  private final Map<Topic<?>, List<Object>> subscribers = new ConcurrentHashMap<>();
  private final Function<Topic<?>, List<Object>> declaredListeners;

  public MessageBus(Function<Topic<?>, List<Object>> declaredListeners) {
    this.declaredListeners = declaredListeners;
  }

  public MessageBus() {
    this(topic -> List.of());
  }

  private List<Object> subscribersOf(Topic<?> topic) {
    return subscribers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>(declaredListeners.apply(t)));
  }

  public MessageBusConnection connect() {
    return new Connection();
  }

  public MessageBusConnection connect(Disposable parent) {
    Connection connection = new Connection();
    Disposer.register(parent, connection);
    return connection;
  }

  public MessageBusConnection simpleConnect() {
    return connect();
  }

  @SuppressWarnings("unchecked")
  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> listenerClass = topic.getListenerClass();
    return (L)Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (Object subscriber : subscribersOf(topic)) {
        try {
          method.invoke(subscriber, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    });
  }

  private final class Connection implements MessageBusConnection {
    private final List<Map.Entry<Topic<?>, Object>> subscriptions = new ArrayList<>();

    @Override
    public <L> void subscribe(Topic<L> topic, L handler) {
      subscribersOf(topic).add(handler);
      synchronized (subscriptions) {
        subscriptions.add(Map.entry(topic, handler));
      }
    }

    @Override
    public void disconnect() {
      synchronized (subscriptions) {
        for (Map.Entry<Topic<?>, Object> entry : subscriptions) subscribersOf(entry.getKey()).remove(entry.getValue());
        subscriptions.clear();
      }
    }

    @Override
    public void dispose() {
      disconnect();
    }
  }
}
