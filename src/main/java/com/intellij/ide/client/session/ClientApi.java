package com.intellij.ide.client.session;

import com.intellij.ide.browser.remote.ConsentHolder;
import com.jetbrains.ls.client.ProjectDescriptor;

import java.util.concurrent.CompletableFuture;

public interface ClientApi extends Host {
  CompletableFuture dispatchAsync(long key);

  void attach(ProjectDescriptor projectDescriptor, long key);

  void notifyObservers(boolean isConnected, String message, int keyHigh, byte keyMiddle, int keyLow);

  void updateObservers(int keyHigh, byte keyMiddle, int keyLow);

  CardId getConfig(long key);

  ConsentHolder getProvider(long key);

  void addHandler(Handler handler, long key);

  void removeHandler(Handler handler, long key);

  void addObserver(Listener listener, long key);

  void removeObserver(Listener observer, long key);
}
