/*
 * Forwards AWT hierarchy-change notifications to a method looked up at run time, calling it on an
 * object read reflectively from a field of this listener, so any failure reaches the caller
 * unchecked.
 */
package com.intellij.ide.share.ui;

import com.jetbrains.codeWithMe.model.ReflectionLookup;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class HierarchyForwarder implements HierarchyListener {
  /**
   * Set once by the constructor and never reassigned.
   */
  final BasePanel basePanel;

  HierarchyForwarder(BasePanel basePanel) {
    this.basePanel = basePanel;
  }

  @Override
  public void hierarchyChanged(HierarchyEvent e) {
    try {
      // Resolves the target object and method reflectively and forwards the call.
      Object instance = ReflectionLookup.resolveField(7455778821008595661L, 66097525384089L).get(this);
      Object[] arguments = ReflectionLookup.packArgs(66097525384089L ^ 0x474949332af2L);
      Method localInvoker = ReflectionLookup.resolveMethod(6944182145804570945L, 66097525384089L);
      try {
        localInvoker.invoke(instance, arguments);
      }
      catch (InvocationTargetException exc) {
        // Unwraps the reflective wrapper so the caller sees the invoked method's own exception.
        throw exc.getTargetException();
      }
    }
    catch (Throwable intellijInstrumentationException) {
      // Passes every throwable on unchanged, including checked ones that hierarchyChanged cannot
      // declare.
      throw throwException(intellijInstrumentationException);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException throwException(Throwable exc) throws T {
    // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
    // return type only lets callers write throw, since this never returns.
    throw (T) exc;
  }
}
