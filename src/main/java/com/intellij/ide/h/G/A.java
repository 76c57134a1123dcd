package com.intellij.ide.h.G;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.cache.remote.hV;
import com.intellij.ide.cache.remote.hb;
import com.intellij.ide.cache.remote.hx;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

import com.intellij.C.c.m;
import com.jetbrains.codeWithMe.model.g;
import com.jetbrains.h.C.d;

public final class A {
  private static boolean C;

  public static void C(long sessionId, JTextArea textArea) {
    try {
      Object[] forwardArgs = g.a(KeyStroke.getKeyStroke(a(565173840 - (char) -13868, 565173840 - (char) -27097, (int) sessionId)));
      Method forwardMethod = g.d(-6762077577132545786L, sessionId);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Object[] backwardArgs = g.a(KeyStroke.getKeyStroke(a(565173840 - (char) -13869, 565173840 - (char) -17182, (int) sessionId)));
      Method backwardMethod = g.d(-6762077577132545786L, sessionId);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void C(@NlsContexts.NotificationTitle String title,
                       @NlsContexts.NotificationContent String content,
                       long sessionId,
                       NotificationType notificationType) {
    try {
      long parseKey = sessionId ^ 0x384ff301381eL;
      long itemId = sessionId ^ 0x174033304cfcL;
      long sourceKey = sessionId ^ 0x1809447a1cacL;
      long titleKey = sessionId ^ 0x511ac8dcc4deL;
      long actionId = sessionId ^ 0x179c4cd1b0d1L;
      long typeKey = sessionId ^ 0x2b5ebc6ecff3L;
      int typeKeyHigh = (int)(typeKey >>> 32);
      int typeKeyMid = (int)(typeKey << 32 >>> 56);
      int typeKeyLow = (int)(typeKey << 40 >>> 40);
      boolean flagSet = h();
      Object[] parseArgs = g.a(title, parseKey, content);
      Method parseMethod = g.d(-7751406786942617577L, sessionId);
      hb descriptor;
      try {
        descriptor = (hb) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source;
      if (sessionId <= 0L) {
        source = descriptor;
      } else {
        if (!flagSet && descriptor == null) {
          // Nothing could be parsed: show the notification as it is, without actions
          Object[] plainArgs = g.a(title, content, notificationType, itemId,
                                   (Function<Notification, Notification>) notification -> notification);
          Method plainMethod = g.d(-7752783061200929451L, sessionId);
          try {
            plainMethod.invoke(null, plainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] sourceArgs = g.a(sourceKey);
        Method sourceMethod = g.d(-7752000757969699861L, sessionId);
        try {
          source = sourceMethod.invoke(descriptor, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      hx typeSource = (hx) source;
      Object[] titleArgs = g.a(titleKey);
      Method titleMethod = g.d(-7752057448768369304L, sessionId);
      String descriptorTitle;
      try {
        descriptorTitle = (String) titleMethod.invoke(descriptor, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = g.a(actionId);
      Method contentMethod = g.d(-7751823132458007626L, sessionId);
      String descriptorContent;
      try {
        descriptorContent = (String) contentMethod.invoke(descriptor, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationType type;
      if (sessionId > 0L && !flagSet && typeSource == null) {
        type = notificationType;
      } else {
        Object[] typeArgs = g.a(sessionId <= 0L ? (flagSet ? 1 : 0) : typeKeyHigh, (byte) typeKeyMid, typeKeyLow);
        Method typeMethod = g.d(-7751922226920317615L, sessionId);
        try {
          type = (NotificationType) typeMethod.invoke(typeSource, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] notifyArgs = g.a(descriptorTitle, descriptorContent, type, itemId,
                                (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 132274244512802L;
          long providersKey = lambdaKey ^ 0x5c834126c462L;
          int providersKeyHigh = (int)(providersKey >>> 32);
          int providersKeyMid = (int)(providersKey << 32 >>> 56);
          int providersKeyLow = (int)(providersKey << 40 >>> 40);
          long actionKey = lambdaKey ^ 0x51d6297e9553L;
          boolean addAll = C();
          Object[] providersArgs = g.a(providersKeyHigh, (byte) providersKeyMid, providersKeyLow);
          Method providersMethod = g.d(7958620688559024595L, lambdaKey);
          Object providers;
          try {
            providers = providersMethod.invoke(descriptor, providersArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = g.d();
          Method iteratorMethod = g.d(7885998841286962542L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(providers, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = g.d();
            Method hasNextMethod = g.d(7885878801870673967L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = g.d();
            Method nextMethod = g.d(7885806699491985776L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            hV actionProvider = (hV) next;
            Object[] actionArgs = g.a(actionKey);
            Method actionMethod = g.d(7958803875057801614L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(actionProvider, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification withAction = notification.addAction(action);
            if (!addAll) {
              return withAction;
            }
          }
          return notification;
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      Method notifyMethod = g.d(-7752783061200929451L, sessionId);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static hb C(@NlsContexts.NotificationTitle String title, long key, String text) {
    boolean flagClear = C();
    try {
      @NlsSafe Element element = JDOMUtil.load(text);
      if (a(220328670 - (char) -10084, 220328670 - (char) -11125, (int) key).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        String source = element.getChildText(a(220328670 - (char) -10085, -220328670 - -(char) -14361, (int) key), namespace);
        String sourceName = source;
        if (flagClear) {
          if (sourceName == null) {
            return null;
          }
          sourceName = element.getChildText(a(220328670 - (char) -10086, 220328670 - 32750, (int) key), namespace);
        }
        String messageId = element.getChildText(a(220328670 - (char) -10087, 220328670 - (char) -32436, (int) key), namespace);
        hx sourceType;
        typeResolved: {
          boolean matches;
          firstChecked: {
            matches = a(220328670 - (char) -10088, 220328670 - (char) -3469, (int) key).equals(messageId);
            if (key <= 0L) {
              break firstChecked;
            }
            if (flagClear) {
              if (matches) {
                sourceType = (hx) g.c(-6019080755270066590L, key).get(null);
                break typeResolved;
              }
              matches = a(220328670 - (char) -10089, 220328670 - (char) -17709, (int) key).equals(messageId);
            }
          }
          secondChecked: {
            if (!flagClear) {
              break secondChecked;
            }
            if (matches) {
              sourceType = (hx) g.c(-6019334367768004157L, key).get(null);
              matches = flagClear;
              if (key > 0L) {
                break typeResolved;
              }
              break secondChecked;
            }
            matches = a(220328670 - (char) -10090, 220328670 - (char) -18086, (int) key).equals(messageId);
          }
          if (matches) {
            sourceType = (hx) g.c(-6019251145490220747L, key).get(null);
            if (flagClear) {
              break typeResolved;
            }
          }
          sourceType = null;
        }

        Element actions = element.getChild(a(220328670 - (char) -10091, 220328670 - (char) -25997, (int) key), namespace);
        Object fallback = actions;
        List values;
        valuesResolved: {
          if (key >= 0L) {
            if (fallback != null) {
              values = new ArrayList<>();
              List children = actions.getChildren(a(220328670 - (char) -10092, 220328670 - (char) -14737, (int) key), namespace);
              Object[] iteratorArgs = g.d();
              Method iteratorMethod = g.d(-5804901837425273215L, key);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = g.d();
                Method hasNextMethod = g.d(-5803659656067999190L, key);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!hasNext) {
                  break;
                }
                Object[] nextArgs = g.d();
                Method nextMethod = g.d(-5803726093234451595L, key);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Element action = (Element) next;
                String label = action.getChildText(a(220328670 - (char) -10093, 220328670 - (char) -31981, (int) key), namespace);
                if (!flagClear) {
                  break valuesResolved;
                }
                if (label == null) {
                  continue;
                }
                String data = action.getChildText(a(220328670 - (char) -10094, -220328670 - -(char) -7830, (int) key), namespace);
                if (key > 0L && data != null) {
                  Object[] addArgs = g.a(new N(label, data));
                  Method addMethod = g.d(-5817725125809794041L, key);
                  try {
                    addMethod.invoke(values, addArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              if (key <= 0L || flagClear) {
                break valuesResolved;
              }
            }
            Object[] emptyArgs = g.d();
            Method emptyMethod = g.d(-5789728411601077815L, key);
            try {
              fallback = emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          values = (List) fallback;
        }
        return new Cm(sourceType, sourceName, title, source, values);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  public static void C(long notificationId, m item, hb parsed) {
    try {
      long checkKey = notificationId ^ 0x73457a0c8721L;
      int checkKeyHigh = (int)(checkKey >>> 32);
      int checkKeyMid = (int)(checkKey << 32 >>> 56);
      int checkKeyLow = (int)(checkKey << 40 >>> 40);
      long dialogKey = notificationId ^ 0x51361f7b9817L;
      long titleKey = notificationId ^ 0x7bdf26173f40L;
      long contentKey = notificationId ^ 0x3d59a21a4b4fL;
      long typeSourceKey = notificationId ^ 0x32ccaab1e732L;
      long typeKey = notificationId ^ 0x19b52a5346dL;
      int typeKeyHigh = (int)(typeKey >>> 32);
      int typeKeyMid = (int)(typeKey << 32 >>> 56);
      int typeKeyLow = (int)(typeKey << 40 >>> 40);
      long notifyKey = notificationId ^ 0x3d85ddfbb762L;
      boolean flagClear = C();

      Object title;
      resolved: {
        fallback: {
          int state;
          checked: {
            Object[] checkArgs = g.a(checkKeyHigh, (byte) checkKeyMid, checkKeyLow);
            Method checkMethod = g.d(8062998665275951100L, notificationId);
            try {
              state = ((Boolean) checkMethod.invoke(item, checkArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!flagClear) {
              break checked;
            }
            if (state == 0) {
              break fallback;
            }
            if (notificationId < 0L) {
              title = parsed;
              break resolved;
            }
            Object[] dialogArgs = g.a(dialogKey);
            Method dialogMethod = g.d(8067872292408992275L, notificationId);
            try {
              state = (Integer) dialogMethod.invoke(parsed, dialogArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (notificationId >= 0L) {
            if (state < 0) {
              break fallback;
            }
            state = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (state == 0) {
            break fallback;
          }
          Application application = ApplicationManager.getApplication();
          Object[] invokeArgs = g.a((Runnable) () -> {
            try {
              long lambdaKey = 90674239631819L;
              Object[] indexArgs = g.a(lambdaKey ^ 0x6f314db8047bL);
              Method indexMethod = g.d(-893145262891811201L, lambdaKey);
              int index;
              try {
                index = (Integer) indexMethod.invoke(parsed, indexArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] stampArgs = g.d();
              Method stampMethod = g.d(-1152151668562125591L, lambdaKey);
              long stamp;
              try {
                stamp = (Long) stampMethod.invoke(null, stampArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, index, stamp);
              dialog.show();
              dialog.handleAction();
            } catch (Throwable throwable) {
              throw sneakyThrow(throwable);
            }
          }, ModalityState.nonModal());
          Method invokeMethod = g.d(7813867217900011492L, notificationId);
          try {
            invokeMethod.invoke(application, invokeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flagClear) {
            return;
          }
        }
        Object[] titleArgs = g.a(titleKey);
        Method titleMethod = g.d(8067356606946768630L, notificationId);
        try {
          title = titleMethod.invoke(parsed, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] contentArgs = g.a(contentKey);
      Method contentMethod = g.d(8067590889249486888L, notificationId);
      Object content;
      try {
        content = contentMethod.invoke(parsed, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeSourceArgs = g.a(typeSourceKey);
      Method typeSourceMethod = g.d(8067484754324471925L, notificationId);
      Object typeSource;
      try {
        typeSource = typeSourceMethod.invoke(parsed, typeSourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = g.a(typeKeyHigh, (byte) typeKeyMid, typeKeyLow);
      Method typeMethod = g.d(8067504990916077263L, notificationId);
      Object type;
      try {
        type = typeMethod.invoke(typeSource, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = g.a(title, content, type, notifyKey, (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 27638870270783L;
          long providersKey = lambdaKey ^ 0x3ded1376cb7fL;
          int providersKeyHigh = (int)(providersKey >>> 32);
          int providersKeyMid = (int)(providersKey << 32 >>> 56);
          int providersKeyLow = (int)(providersKey << 40 >>> 40);
          long sessionId = lambdaKey ^ 0x30b87b2e9a4eL;
          boolean firstOnly = h();
          Object[] providersArgs = g.a(providersKeyHigh, (byte) providersKeyMid, providersKeyLow);
          Method providersMethod = g.d(7021061481281267406L, lambdaKey);
          Object providers;
          try {
            providers = providersMethod.invoke(parsed, providersArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = g.d();
          Method iteratorMethod = g.d(7092557278269481587L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(providers, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = g.d();
            Method hasNextMethod = g.d(7092366303164946226L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = g.d();
            Method nextMethod = g.d(7092432773617387117L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            hV actionProvider = (hV) next;
            Object[] actionArgs = g.a(sessionId);
            Method actionMethod = g.d(7020611105936545427L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(actionProvider, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification withAction = notification.addAction(action);
            if (firstOnly) {
              return withAction;
            }
          }
          return notification;
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      Method notifyMethod = g.d(8067844845092734667L, notificationId);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void C(@NlsContexts.NotificationTitle String title,
                       @NlsContexts.NotificationContent String content,
                       NotificationType type,
                       long itemId,
                       Function decorator) {
    try {
      Object[] args = g.a(itemId ^ 0x764719c87bd7L, (Q) application -> {
        try {
          long lambdaKey = 54944693631501L;
          long expireKey = lambdaKey ^ 0x37addd660066L;
          long notificationKey = lambdaKey ^ 0x2fe0667b3167L;

          Object[] expireArgs = g.a(expireKey, (Predicate<Notification>) n -> {
            try {
              long predicateKey = 2679357149893L;
              boolean typeOnly = h();
              Object[] typeArgs = g.a(type, n.getType());
              Method typeMethod = g.d(-7836063858582200147L, predicateKey);
              boolean matches;
              try {
                matches = (Boolean) typeMethod.invoke(null, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!typeOnly) {
                if (!matches) {
                  return false;
                }
                Object[] titleArgs = g.a(title, n.getTitle());
                Method titleMethod = g.d(-7836063858582200147L, predicateKey);
                try {
                  matches = (Boolean) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!matches) {
                  return false;
                }
                Object[] contentArgs = g.a(content, n.getContent());
                Method contentMethod = g.d(-7836063858582200147L, predicateKey);
                try {
                  matches = (Boolean) contentMethod.invoke(null, contentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              return matches;
            } catch (Throwable throwable) {
              throw sneakyThrow(throwable);
            }
          });
          Method expireMethod = g.d(4061754070943077972L, lambdaKey);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] decorateArgs = g.a(new q(title, content, notificationKey, type));
          Method decorateMethod = g.d(4316270938158173510L, lambdaKey);
          Object notification;
          try {
            notification = decorateMethod.invoke(decorator, decorateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) notification);
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      Method method = g.d(-2661569772617458396L, itemId);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void C(long id, Predicate predicate) {
    try {
      boolean flagSet = h();
      q[] notifications = NotificationsManager.getNotificationsManager().getNotificationsOfType(q.class, null);
      int length = notifications.length;
      int index = 0;
      while (index < length) {
        q notification = notifications[index];
        if (id > 0L && !flagSet) {
          Object[] testArgs = g.a(notification);
          Method testMethod = g.d(4291406598363955267L, id);
          boolean matches;
          try {
            matches = (Boolean) testMethod.invoke(predicate, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          index++;
        }
        if (flagSet) {
          break;
        }
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void C(Consumer consumer, Runnable runnable, long id) {
    try {
      Object[] args = g.a(id ^ 0x3d4383067244L, new K(consumer, runnable));
      Method method = g.d(-3277636052747676489L, id);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void R(@NotNull long id, @NotNull Q cb) {
    try {
      boolean flagSet = h();
      if (id < 0L) {
        return;
      }
      if (!flagSet && cb == null) {
        Object[] args = g.a(0);
        Method method = g.d(-6682400543283378752L, id);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 69205472558290L;
          long retryKey = lambdaKey ^ 0x13c2e73108d2L;
          long disposedKey = lambdaKey ^ 0x47a498574612L;
          boolean flagClear = C();
          Application application = ApplicationManager.getApplication();
          if (!flagClear || application == null || !LoadingState.APP_READY.isOccurred()) {
            Object[] retryArgs = g.a(application == null ? 3000L : 100L, retryKey, (Runnable) () -> {
              try {
                long retryLambdaKey = 137343403181852L;
                Object[] registerArgs = g.a(retryLambdaKey ^ 0x5b5bebe5e60eL, cb);
                Method registerMethod = g.d(5100636057302827261L, retryLambdaKey);
                try {
                  registerMethod.invoke(null, registerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
              }
            });
            Method retryMethod = g.d(-4719325700970087904L, lambdaKey);
            try {
              retryMethod.invoke(null, retryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flagClear) {
              return;
            }
          }
          if (application.isDisposed()) {
            Object[] disposedArgs = g.a(disposedKey);
            Method disposedMethod = g.d(-4719242910139874290L, lambdaKey);
            try {
              disposedMethod.invoke(cb, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flagClear) {
              return;
            }
          }

          Object[] readyArgs = g.a(application);
          Method readyMethod = g.d(-4696112043050816036L, lambdaKey);
          try {
            readyMethod.invoke(cb, readyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void R(@NotNull Runnable task, long id) {
    try {
      if (id > 0L && task == null) {
        Object[] args = g.a(1);
        Method method = g.d(3366188028969879604L, id);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (id < 0L) {
        return;
      }
      if (state.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (application != null) {
          ExecutorService service = AppExecutorUtil.getAppExecutorService();
          Object[] submitArgs = g.a(task);
          Method submitMethod = g.d(3291026861755616945L, id);
          try {
            submitMethod.invoke(service, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      ScheduledExecutorService scheduledService = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = g.a((Runnable) () -> {
        try {
          long lambdaKey = 92314171726253L;
          Object[] retryArgs = g.a(task, lambdaKey ^ 0x36769115f54bL);
          Method retryMethod = g.d(-2594624908154411429L, lambdaKey);
          try {
            retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = g.d(3266829700053872193L, id);
      try {
        scheduleMethod.invoke(scheduledService, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void h(@NotNull Runnable task, long id) {
    try {
      long scheduleKey = id ^ 0x5188e5fd0054L;
      if (task == null) {
        Object[] args = g.a(2);
        Method method = g.d(-5330851193771552634L, id);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (id < 0L) {
        return;
      }
      if (state.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (application != null) {
          application = ApplicationManager.getApplication();
          if (application.isDisposed()) {
            task.run();
            return;
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new w(task));
          return;
        }
      }
      Object[] scheduleArgs = g.a(3000L, scheduleKey, (Runnable) () -> {
        try {
          long lambdaKey = 43176829506796L;
          Object[] retryArgs = g.a(task, lambdaKey ^ 0x5bffc6c260b8L);
          Method retryMethod = g.d(-3074572965604403136L, lambdaKey);
          try {
            retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      Method scheduleMethod = g.d(-5330058479849540954L, id);
      try {
        scheduleMethod.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static boolean C(long sessionId, Runnable runnable) {
    try {
      Object[] args = g.a(runnable, sessionId ^ 0x7bae985d0c2bL, ModalityState.nonModal());
      Method method = g.d(-3235984145413681888L, sessionId);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static boolean C(Runnable task, @NotNull long id, @NotNull ModalityState state) {
    try {
      long resultKey = id ^ 0x64b1f9150511L;
      long readKey = id ^ 0x1f01c3e72b4fL;
      if (state == null) {
        Object[] args = g.a(3);
        Method method = g.d(-2346907768100488723L, id);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      d invoked = new d<>(resultKey, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded((Runnable) () -> {
        try {
          long lambdaKey = 20171491193154L;
          long setKey = lambdaKey ^ 0x699209170366L;
          boolean flagSet = h();
          Application application = ApplicationManager.getApplication();
          if (application != null && !ModalityState.current().accepts(state)) {
            Object[] setArgs = g.a(Boolean.FALSE, setKey);
            Method setMethod = g.d(3708683185515066495L, lambdaKey);
            try {
              setMethod.invoke(invoked, setArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!flagSet) {
              return;
            }
          }
          task.run();
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      Object[] readArgs = g.a(readKey);
      Method readMethod = g.d(-2374854094383273963L, id);
      Object result;
      try {
        result = readMethod.invoke(invoked, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static void C(int n) {
    long key = 134342671091270L;
    String format = a(-389015760 - 9476, 389015760 + 24189, (int) key);
    Object[] args = new Object[3];
    switch (n) {
      case 3:
        args[0] = a(-389015760 - 9474, -389015760 + -(char) -29303, (int) key);
        break;
      default:
        args[0] = a(-389015760 - 9473, 389015760 + 16559, (int) key);
    }
    args[1] = a(-389015760 - 9471, 389015760 + (char) -29669, (int) key);
    switch (n) {
      case 1:
        args[2] = a(-389015760 - 9469, 389015760 + 10751, (int) key);
        break;
      case 2:
        args[2] = a(-389015760 - 9470, -389015760 - 14687, (int) key);
        break;
      case 3:
        args[2] = a(-389015760 - 9467, 389015760 + 12075, (int) key);
        break;
      default:
        args[2] = a(-389015760 - 9472, -389015760 - 17261, (int) key);
    }
    String msg = String.format(format, args);
    throw new IllegalArgumentException(msg);
  }

  public static void C(boolean isEnabled) {
    C = isEnabled;
  }

  public static boolean h() {
    return C;
  }

  public static boolean C() {
    return !h();
  }

  private static final String[] a;
  private static final String[] b;

  // Decodes the packed string table read by a(int, int, int)
  static {
    String[] decoded = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '\u000b';
    C(false);
    int pos = -1;
    int key = 2;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask = switch (j % 7) {
          case 0 -> 49;
          case 1 -> 53;
          case 2 -> 21;
          case 3 -> 87;
          case 4 -> 64;
          case 5 -> 16;
          default -> 98;
        };
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += segmentLength) < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0018';
      pos = -1;
      key = 33;
      secondPart = true;
    }
    a = decoded;
    b = new String[21];
  }

  // Decodes an entry of the string table once and caches it
  private static String a(int stringId, int seedLow, int seedHigh) {
    int stringIdxNum = (stringId ^ seedHigh ^ 0xffffb467) & 0xFFFF;
    if (b[stringIdxNum] == null) {
      char[] chars = a[stringIdxNum].toCharArray();
      int multiplier = switch (chars[0] & 0xFF) {
        case 0 -> 5;
        case 1 -> 91;
        case 2 -> 182;
        case 3 -> 255;
        case 4 -> 63;
        case 5 -> 181;
        case 6 -> 24;
        case 7 -> 0;
        case 8 -> 178;
        case 9 -> 15;
        case 10 -> 225;
        case 11 -> 25;
        case 12 -> 158;
        case 13 -> 224;
        case 14 -> 23;
        case 15 -> 31;
        case 16 -> 221;
        case 17 -> 196;
        case 18 -> 11;
        case 19 -> 231;
        case 20 -> 29;
        case 21 -> 22;
        case 22 -> 236;
        case 23 -> 135;
        case 24 -> 62;
        case 25 -> 157;
        case 26 -> 176;
        case 27 -> 136;
        case 28 -> 192;
        case 29 -> 88;
        case 30 -> 34;
        case 31 -> 52;
        case 32 -> 93;
        case 33 -> 109;
        case 34 -> 9;
        case 35 -> 68;
        case 36 -> 104;
        case 37 -> 97;
        case 38 -> 18;
        case 39 -> 244;
        case 40 -> 82;
        case 41 -> 114;
        case 42 -> 142;
        case 43 -> 118;
        case 44 -> 79;
        case 45 -> 100;
        case 46 -> 33;
        case 47 -> 77;
        case 48 -> 191;
        case 49 -> 127;
        case 50 -> 163;
        case 51 -> 169;
        case 52 -> 86;
        case 53 -> 21;
        case 54 -> 58;
        case 55 -> 69;
        case 56 -> 139;
        case 57 -> 64;
        case 58 -> 119;
        case 59 -> 216;
        case 60 -> 129;
        case 61 -> 56;
        case 62 -> 84;
        case 63 -> 166;
        case 64 -> 35;
        case 65 -> 144;
        case 66 -> 36;
        case 67 -> 60;
        case 68 -> 226;
        case 69 -> 186;
        case 70 -> 76;
        case 71 -> 126;
        case 72 -> 251;
        case 73 -> 218;
        case 74 -> 44;
        case 75 -> 247;
        case 76 -> 27;
        case 77 -> 117;
        case 78 -> 179;
        case 79 -> 42;
        case 80 -> 110;
        case 81 -> 200;
        case 82 -> 138;
        case 83 -> 20;
        case 84 -> 234;
        case 85 -> 164;
        case 86 -> 50;
        case 87 -> 49;
        case 88 -> 111;
        case 89 -> 141;
        case 90 -> 124;
        case 91 -> 72;
        case 92 -> 175;
        case 93 -> 122;
        case 94 -> 32;
        case 95 -> 132;
        case 96 -> 17;
        case 97 -> 190;
        case 98 -> 101;
        case 99 -> 230;
        case 100 -> 206;
        case 101 -> 137;
        case 102 -> 211;
        case 103 -> 12;
        case 104 -> 250;
        case 105 -> 73;
        case 106 -> 8;
        case 107 -> 210;
        case 108 -> 1;
        case 109 -> 75;
        case 110 -> 227;
        case 111 -> 38;
        case 112 -> 19;
        case 113 -> 85;
        case 114 -> 7;
        case 115 -> 243;
        case 116 -> 16;
        case 117 -> 51;
        case 118 -> 209;
        case 119 -> 26;
        case 120 -> 156;
        case 121 -> 71;
        case 122 -> 39;
        case 123 -> 89;
        case 124 -> 43;
        case 125 -> 197;
        case 126 -> 133;
        case 127 -> 170;
        case 128 -> 223;
        case 129 -> 228;
        case 130 -> 2;
        case 131 -> 113;
        case 132 -> 173;
        case 133 -> 95;
        case 134 -> 237;
        case 135 -> 83;
        case 136 -> 204;
        case 137 -> 121;
        case 138 -> 59;
        case 139 -> 150;
        case 140 -> 205;
        case 141 -> 106;
        case 142 -> 14;
        case 143 -> 78;
        case 144 -> 242;
        case 145 -> 174;
        case 146 -> 171;
        case 147 -> 125;
        case 148 -> 67;
        case 149 -> 180;
        case 150 -> 116;
        case 151 -> 195;
        case 152 -> 131;
        case 153 -> 4;
        case 154 -> 45;
        case 155 -> 183;
        case 156 -> 222;
        case 157 -> 147;
        case 158 -> 162;
        case 159 -> 108;
        case 160 -> 74;
        case 161 -> 201;
        case 162 -> 185;
        case 163 -> 187;
        case 164 -> 240;
        case 165 -> 249;
        case 166 -> 165;
        case 167 -> 115;
        case 168 -> 146;
        case 169 -> 98;
        case 170 -> 198;
        case 171 -> 37;
        case 172 -> 252;
        case 173 -> 207;
        case 174 -> 99;
        case 175 -> 215;
        case 176 -> 213;
        case 177 -> 46;
        case 178 -> 239;
        case 179 -> 203;
        case 180 -> 193;
        case 181 -> 202;
        case 182 -> 248;
        case 183 -> 120;
        case 184 -> 54;
        case 185 -> 154;
        case 186 -> 13;
        case 187 -> 145;
        case 188 -> 238;
        case 189 -> 152;
        case 190 -> 134;
        case 191 -> 232;
        case 192 -> 94;
        case 193 -> 105;
        case 194 -> 10;
        case 195 -> 177;
        case 196 -> 6;
        case 197 -> 235;
        case 198 -> 155;
        case 199 -> 30;
        case 200 -> 161;
        case 201 -> 130;
        case 202 -> 168;
        case 203 -> 65;
        case 204 -> 123;
        case 205 -> 53;
        case 206 -> 219;
        case 207 -> 143;
        case 208 -> 184;
        case 209 -> 172;
        case 210 -> 48;
        case 211 -> 229;
        case 212 -> 92;
        case 213 -> 40;
        case 214 -> 47;
        case 215 -> 61;
        case 216 -> 220;
        case 217 -> 199;
        case 218 -> 167;
        case 219 -> 159;
        case 220 -> 241;
        case 221 -> 212;
        case 222 -> 153;
        case 223 -> 128;
        case 224 -> 87;
        case 225 -> 148;
        case 226 -> 149;
        case 227 -> 70;
        case 228 -> 189;
        case 229 -> 81;
        case 230 -> 253;
        case 231 -> 246;
        case 232 -> 102;
        case 233 -> 107;
        case 234 -> 57;
        case 235 -> 217;
        case 236 -> 214;
        case 237 -> 28;
        case 238 -> 96;
        case 239 -> 254;
        case 240 -> 194;
        case 241 -> 41;
        case 242 -> 103;
        case 243 -> 3;
        case 244 -> 160;
        case 245 -> 90;
        case 246 -> 233;
        case 247 -> 55;
        case 248 -> 245;
        case 249 -> 151;
        case 250 -> 112;
        case 251 -> 188;
        case 252 -> 208;
        case 253 -> 66;
        case 254 -> 80;
        default -> 140;
      };
      int seed = seedLow ^ seedHigh;
      int seedLowPart = (seed & 0xff) - multiplier;
      int seedHighPart = ((seed & 0xFFFF) >>> 8) - multiplier;
      if (seedLowPart < 0) seedLowPart += 256;
      if (seedHighPart < 0) seedHighPart += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ seedLowPart);
          seedLowPart = ((seedLowPart >>> 3 | seedLowPart << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ seedHighPart);
          seedHighPart = ((seedHighPart >>> 3 | seedHighPart << 5) ^ chars[i]) & 0xFF;
        }
      }
      b[stringIdxNum] = new String(chars).intern();
    }
    return b[stringIdxNum];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
