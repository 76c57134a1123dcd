package com.intellij.ide.cache.remote;

import java.util.concurrent.CancellationException;

import com.intellij.ide.browser.ReportLink;
import com.intellij.ide.browser.remote.ConnectionOptions;
import com.intellij.ide.browser.remote.DialogModel;
import com.intellij.ide.cache.ActionContext;
import com.intellij.ide.cache.ClientSession;
import com.intellij.ide.cache.ConnectionHandle;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

public abstract class BaseSession {
  private final SessionConnection connection;
  private final CompletableDeferred<Object> deferred = CompletableDeferredKt.CompletableDeferred((Job) null);

  protected BaseSession(int keyHigh, SessionConnection connection, byte keyMid, int keyLow) {
    this.connection = connection;
  }

  protected abstract boolean isReady(int keyHigh, byte keyMid, int keyLow);

  public abstract ReportLink getReport(long key);

  protected abstract ConnectionHandle createConnection(long key);

  protected abstract DialogModel createModel(int index, byte modality, int chunk, ActionContext context,
                                             ConnectionOptions options, ClientSession session, String frame);

  public abstract void initSession(long key, ClientSession session);

  protected abstract void updateReady(long key);

  protected abstract void activate(int keyHigh, byte keyMid, int keyLow);

  public Deferred getDeferred(long key) {
    return deferred;
  }

  protected void release(long key) {
    deferred.cancel((CancellationException) null);
  }
}
