package com.intellij.ide.h.h;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through com.jetbrains.codeWithMe.model.g by numeric keys.
public class t extends q {
   private final com.intellij.ide.h.A r;
   private final com.intellij.ide.h.l W;
   private final com.intellij.ide.h.r B;
   private final BiConsumer<? super Project, Boolean> I;
   private final BiConsumer<? super Project, ? super LicensingFacade> Q;
   private final Future<? extends Project> A;
   private final com.intellij.ide.h.U L;
   private final String y;
   private final File v;
   private final Collection<com.intellij.ide.license.Participant> z;
   private final String o;
   private volatile boolean N;
   private static final String[] g_2;
   private static final String[] j;

   // Decodes the packed string table read by c(...).
   static {
      String[] decoded = new String[13];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '\u0015';
      int offset = -1;
      decode: while (true) {
         int salt = 30;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int mode = -1;
         while (true) {
            int currentMode = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int limit = charCount;
            char[] buffer = chars;
            int saltValue = salt;
            int pending;
            if (charCount <= 1) {
               pending = 0;
            } else {
               pending = 1;
            }
            while (true) {
               if (pending != 0) {
                  if (limit <= position) {
                     String value = new String(buffer).intern();
                     switch (currentMode) {
                        case 0:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           g_2 = decoded;
                           j = new String[13];
                           break decode;
                        default:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue decode;
                           }
                           packed = "";
                           packedLength = "".length();
                           chunkLength = '\u0006';
                           offset = -1;
                           break;
                     }
                     salt = 38;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     mode = 0;
                     break;
                  }
                  pending = 0;
                  continue;
               }
               int xorSalt = saltValue;
               char[] target = buffer;
               int index = position;
               while (true) {
                  char current = target[index];
                  int mask;
                  switch (position % 7) {
                     case 0:
                        mask = 108;
                        break;
                     case 1:
                        mask = 15;
                        break;
                     case 2:
                        mask = 37;
                        break;
                     case 3:
                        mask = 60;
                        break;
                     case 4:
                        mask = 87;
                        break;
                     case 5:
                        mask = 107;
                        break;
                     default:
                        mask = 71;
                        break;
                  }
                  target[index] = (char) (current ^ (xorSalt ^ mask));
                  position++;
                  if (saltValue != 0) {
                     pending = 1;
                     break;
                  }
                  xorSalt = saltValue;
                  target = buffer;
                  index = saltValue;
               }
            }
         }
      }
   }

   public t(long key, com.intellij.ide.h.U context, int port, String hostName, Collection participants, String token,
         Future projectFuture, BiConsumer projectAction, @NotNull BiConsumer licensingAction, @NotNull File configFile) {
      long baseKey = key ^ 0x431318bbca4bL;
      long packedKey = key ^ 0x631304eaa2b4L;
      int keyHigh = (int) (packedKey >>> 32);
      int keyMiddle = (int) (packedKey << 32 >>> 56);
      int keyLow = (int) (packedKey << 40 >>> 40);
      long stateKey = key ^ 0x4ea76d520d51L;
      long nameKey = key ^ 0x38229c1fc6e0L;
      long innerKey = key ^ 0x3493cf3e76e6L;
      long wrapperKey = key ^ 0x294c3f603b54L;
      if (configFile == null) {
         R(0);
      }
      super(baseKey, new hr(() -> null));
      try {
         com.jetbrains.codeWithMe.model.g.c(-8292583225258475385L, key).setBoolean(this, true);
         L = context;
         this.o = token;
         Object[] copyArgs = com.jetbrains.codeWithMe.model.g.a(participants);
         Method copyMethod = com.jetbrains.codeWithMe.model.g.d(-8097544831389405445L, key);
         Collection copy;
         try {
            copy = (Collection) copyMethod.invoke(null, copyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         z = copy;
         A = projectFuture;
         this.y = hostName;
         this.v = configFile;
         W = new X(keyHigh, context, hostName, (byte) keyMiddle, port, keyLow);
         r = new com.intellij.ide.h.A(stateKey, context);
         Object[] nameArgs = com.jetbrains.codeWithMe.model.g.a(nameKey);
         Method nameMethod = com.jetbrains.codeWithMe.model.g.d(-8140447058246867280L, key);
         String name;
         try {
            name = (String) nameMethod.invoke(context, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         B = new com.intellij.ide.h.G.C6(new com.intellij.ide.h.k.k(innerKey, name), wrapperKey);
         I = projectAction;
         Q = licensingAction;
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   @Override
   protected boolean p(int high, byte middle, int low) {
      try {
         return com.jetbrains.codeWithMe.model.g.c(5609159319224238522L,
               (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40).getBoolean(this);
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   @Override
   public com.intellij.ide.h.r C_4(long key) {
      try {
         return (com.intellij.ide.h.r) com.jetbrains.codeWithMe.model.g.c(-6261621325386406899L, key).get(this);
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   @Override
   @NotNull
   public com.intellij.ide.h.A C_5(long key) {
      try {
         try {
            com.intellij.ide.h.A state = (com.intellij.ide.h.A) com.jetbrains.codeWithMe.model.g.c(4309047339112715581L,
                  key).get(this);
            if (key > 0L && state == null) {
               Object[] args = com.jetbrains.codeWithMe.model.g.a(1);
               Method method = com.jetbrains.codeWithMe.model.g.d(4309596787940580475L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return state;
         } catch (IllegalArgumentException e) {
            throw b(e);
         }
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   @Override
   public String C_6(int high, byte middle, int low) {
      try {
         long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
         Object[] args = com.jetbrains.codeWithMe.model.g.a(key ^ 0x1c43c209ebe3L,
               c(569630220 + (char) -28137, 569630220 + 27385, (int) key),
               new Object[]{});
         Method method = com.jetbrains.codeWithMe.model.g.d(-6016176096701826288L, key);
         try {
            return (String) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   @Override
   @NotNull
   public com.intellij.ide.h.l C_8(int high, byte middle, int low) {
      try {
         long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
         try {
            com.intellij.ide.h.l value = (com.intellij.ide.h.l) com.jetbrains.codeWithMe.model.g.c(-1252665828640417471L,
                  key).get(this);
            if (value == null) {
               Object[] args = com.jetbrains.codeWithMe.model.g.a(2);
               Method method = com.jetbrains.codeWithMe.model.g.d(-1252020976599365334L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw b(e);
         }
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   @Override
   protected final boolean d(long key) {
      return false;
   }

   @Override
   public void C(@NotNull long key, @NotNull com.intellij.ide.h.z session) {
      try {
         long registerKey = key ^ 0x5d92120326ecL;
         long collectKey = key ^ 0x6a26bf9aaf12L;
         long emptyKey = key ^ 0x1b85f916d57eL;
         long timeoutKey = key ^ 0x3cfdc61a526cL;
         long waitKey = key ^ 0x55c73c70970bL;
         long resolveKey = key ^ 0x7bd5f6e5b2baL;
         long dispatchKey = key ^ 0x7e44b075c335L;
         String flag = q.h_3();
         Throwable failure;
         failed: {
            com.intellij.ide.h.z current;
            checked: {
               nullChecked: {
                  IllegalArgumentException error;
                  try {
                     current = session;
                     if (flag == null) {
                        break checked;
                     }
                     try {
                        if (current == null) {
                           Object[] args = com.jetbrains.codeWithMe.model.g.a(3);
                           Method method = com.jetbrains.codeWithMe.model.g.d(-8634872205147344993L, key);
                           try {
                              method.invoke(null, args);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }
                        break nullChecked;
                     } catch (IllegalArgumentException e) {
                        error = e;
                     }
                  } catch (IllegalArgumentException e) {
                     try {
                        throw b(e);
                     } catch (IllegalArgumentException e1) {
                        error = e1;
                     }
                  }
                  throw b(error);
               }
               try {
                  current = session;
               } catch (Throwable e) {
                  failure = e;
                  break failed;
               }
            }
            try {
               Object[] callArgs = com.jetbrains.codeWithMe.model.g.d();
               Method callMethod = com.jetbrains.codeWithMe.model.g.d(-8399752457402753189L, key);
               com.intellij.ide.h.z receiver = current;
               try {
                  callMethod.invoke(receiver, callArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable e) {
               failure = e;
               break failed;
            }
            Object[] registerArgs = com.jetbrains.codeWithMe.model.g.a(registerKey, (Iterable<Object>) () -> {
               try {
                  long lambdaKey = 129650475548059L;
                  Object source = com.jetbrains.codeWithMe.model.g.c(4542563547745019932L, lambdaKey).get(this);
                  Object[] itemsArgs = com.jetbrains.codeWithMe.model.g.d();
                  Method itemsMethod = com.jetbrains.codeWithMe.model.g.d(4380242729064234199L, lambdaKey);
                  Object items;
                  try {
                     items = itemsMethod.invoke(source, itemsArgs);
                  } catch (InvocationTargetException invocation) {
                     throw invocation.getTargetException();
                  }
                  Object[] mapArgs = com.jetbrains.codeWithMe.model.g.a(items,
                        (Function<com.intellij.ide.license.Participant, L>) entry -> {
                     try {
                        long entryKey = 6369926370151L;
                        return new L(this, entry, entryKey ^ 0xe8a69848269L,
                              new com.intellij.ide.license.LicenseInfo(entryKey ^ 0x13ca47ce21cdL, entry,
                              (String) com.jetbrains.codeWithMe.model.g.c(-3317921078430632376L, entryKey)
                              .get(this),
                              (File) com.jetbrains.codeWithMe.model.g.c(-3317875215098630364L, entryKey).get(this)));
                     } catch (Throwable undeclared$) {
                        throw sneakyThrow(undeclared$);
                     }
                  });
                  Method wrapMethod = com.jetbrains.codeWithMe.model.g.d(4343297005297056054L, lambdaKey);
                  try {
                     return (Iterator) wrapMethod.invoke(null, mapArgs);
                  } catch (InvocationTargetException invocation) {
                     throw invocation.getTargetException();
                  }
               } catch (Throwable undeclared$) {
                  throw sneakyThrow(undeclared$);
               }
            });
            Method registerMethod = com.jetbrains.codeWithMe.model.g.d(-8411347356202072219L, key);
            try {
               registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] collectArgs = com.jetbrains.codeWithMe.model.g.a(true, null, collectKey);
            Method collectMethod = com.jetbrains.codeWithMe.model.g.d(-8399540514792231520L, key);
            Collection collection;
            try {
               collection = (Collection) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object result;
            resolve: {
               chosen: {
                  IllegalArgumentException checkError;
                  rethrowCheck: {
                     awaitItems: {
                        IllegalArgumentException stateError;
                        try {
                           com.jetbrains.codeWithMe.model.g.c(-8399698519530436786L, key).setBoolean(this, true);
                           result = collection;
                           if (key < 0L) {
                              break resolve;
                           }
                           if (flag == null) {
                              break chosen;
                           }
                           try {
                              Object[] emptyArgs = com.jetbrains.codeWithMe.model.g.d();
                              Method emptyMethod = com.jetbrains.codeWithMe.model.g.d(-8395503302262251106L, key);
                              Object candidates = result;
                              boolean empty;
                              try {
                                 empty = (Boolean) emptyMethod.invoke(candidates, emptyArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              if (empty) {
                                 try {
                                    Object[] fallbackArgs = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(-8397586382119235387L,
                                          key).get(null), emptyKey);
                                    Method fallbackMethod = com.jetbrains.codeWithMe.model.g.d(-8411392792052834649L,
                                          key);
                                    try {
                                       fallbackMethod.invoke(this, fallbackArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                    if (flag != null) {
                                       return;
                                    }
                                 } catch (IllegalArgumentException e) {
                                    checkError = e;
                                    break rethrowCheck;
                                 }
                              }
                              break awaitItems;
                           } catch (IllegalArgumentException e) {
                              stateError = e;
                           }
                        } catch (IllegalArgumentException e) {
                           try {
                              throw b(e);
                           } catch (IllegalArgumentException e1) {
                              stateError = e1;
                           }
                        }
                        try {
                           throw b(stateError);
                        } catch (IllegalArgumentException e) {
                           checkError = e;
                           break rethrowCheck;
                        }
                     }
                     try {
                        Object waiter = com.jetbrains.codeWithMe.model.g.c(-8399628860998197170L, key).get(this);
                        Object[] timeoutArgs = com.jetbrains.codeWithMe.model.g.a(timeoutKey);
                        Method timeoutMethod = com.jetbrains.codeWithMe.model.g.d(-8399356287067406700L, key);
                        long timeout;
                        try {
                           timeout = (Long) timeoutMethod.invoke(null, timeoutArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] waitArgs = com.jetbrains.codeWithMe.model.g.a(Math.min(Math.max(5000L, timeout),
                              900000L), this, waitKey);
                        Method waitMethod = com.jetbrains.codeWithMe.model.g.d(-8428518119181356082L, key);
                        try {
                           waitMethod.invoke(waiter, waitArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] iteratorArgs = com.jetbrains.codeWithMe.model.g.d();
                        Method iteratorMethod = com.jetbrains.codeWithMe.model.g.d(-8365230010307589130L, key);
                        Object iterator;
                        try {
                           iterator = iteratorMethod.invoke(collection, iteratorArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] nextArgs = com.jetbrains.codeWithMe.model.g.d();
                        Method nextMethod = com.jetbrains.codeWithMe.model.g.d(-8365424333945999384L, key);
                        try {
                           result = nextMethod.invoke(iterator, nextArgs);
                           break chosen;
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (IllegalArgumentException e) {
                        checkError = e;
                     }
                  }
                  throw b(checkError);
               }
               L first = (L) result;
               Object[] resolveArgs = com.jetbrains.codeWithMe.model.g.a(resolveKey);
               Method resolveMethod = com.jetbrains.codeWithMe.model.g.d(-8397612992311352208L, key);
               try {
                  result = resolveMethod.invoke(first, resolveArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            com.intellij.ide.h.U resolved = (com.intellij.ide.h.U) result;
            Object[] dispatchArgs = com.jetbrains.codeWithMe.model.g.a(dispatchKey,
                  com.jetbrains.codeWithMe.model.g.c(-8634894769880466001L, key).get(this),
                  (com.intellij.ide.h.G.Q) application -> {
               try {
                  long callbackKey = 38864845756764L;
                  Object[] callbackArgs = com.jetbrains.codeWithMe.model.g.a(application, callbackKey ^ 0x694afed56663L, resolved, null);
                  Method callbackMethod = com.jetbrains.codeWithMe.model.g.d(6582567115142541347L, callbackKey);
                  try {
                     callbackMethod.invoke(this, callbackArgs);
                     return;
                  } catch (InvocationTargetException invocation) {
                     throw invocation.getTargetException();
                  }
               } catch (Throwable undeclared$) {
                  throw sneakyThrow(undeclared$);
               }
            });
            Method dispatchMethod = com.jetbrains.codeWithMe.model.g.d(-8601116438781686145L, key);
            try {
               dispatchMethod.invoke(null, dispatchArgs);
               return;
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // The call on the session failed: run the same steps, then rethrow the failure.
         Object[] registerArgs = com.jetbrains.codeWithMe.model.g.a(registerKey, (Iterable<Object>) () -> {
            try {
               long lambdaKey = 129650475548059L;
               Object source = com.jetbrains.codeWithMe.model.g.c(4542563547745019932L, lambdaKey).get(this);
               Object[] itemsArgs = com.jetbrains.codeWithMe.model.g.d();
               Method itemsMethod = com.jetbrains.codeWithMe.model.g.d(4380242729064234199L, lambdaKey);
               Object items;
               try {
                  items = itemsMethod.invoke(source, itemsArgs);
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
               Object[] mapArgs = com.jetbrains.codeWithMe.model.g.a(items, (Function<com.intellij.ide.license.Participant, L>) entry -> {
                  try {
                     long entryKey = 6369926370151L;
                     return new L(this, entry, entryKey ^ 0xe8a69848269L,
                           new com.intellij.ide.license.LicenseInfo(entryKey ^ 0x13ca47ce21cdL, entry,
                           (String) com.jetbrains.codeWithMe.model.g.c(-3317921078430632376L, entryKey).get(this),
                           (File) com.jetbrains.codeWithMe.model.g.c(-3317875215098630364L, entryKey).get(this)));
                  } catch (Throwable undeclared$) {
                     throw sneakyThrow(undeclared$);
                  }
               });
               Method wrapMethod = com.jetbrains.codeWithMe.model.g.d(4343297005297056054L, lambdaKey);
               try {
                  return (Iterator) wrapMethod.invoke(null, mapArgs);
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
            } catch (Throwable undeclared$) {
               throw sneakyThrow(undeclared$);
            }
         });
         Method registerMethod = com.jetbrains.codeWithMe.model.g.d(-8411347356202072219L, key);
         try {
            registerMethod.invoke(this, registerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] collectArgs = com.jetbrains.codeWithMe.model.g.a(true, null, collectKey);
         Method collectMethod = com.jetbrains.codeWithMe.model.g.d(-8399540514792231520L, key);
         Collection collection;
         try {
            collection = (Collection) collectMethod.invoke(this, collectArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         done: {
            Object result;
            resolve: {
               chosen: {
                  IllegalArgumentException checkError;
                  awaitItems: {
                     IllegalArgumentException stateError;
                     rethrowState: {
                        try {
                           com.jetbrains.codeWithMe.model.g.c(-8399698519530436786L, key).setBoolean(this, true);
                           result = collection;
                           if (key < 0L) {
                              break resolve;
                           }
                           if (flag == null) {
                              break chosen;
                           }
                           Object[] emptyArgs = com.jetbrains.codeWithMe.model.g.d();
                           Method emptyMethod = com.jetbrains.codeWithMe.model.g.d(-8395503302262251106L, key);
                           Object candidates = result;
                           boolean empty;
                           try {
                              empty = (Boolean) emptyMethod.invoke(candidates, emptyArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           if (!empty) {
                              break awaitItems;
                           }
                        } catch (IllegalArgumentException e) {
                           try {
                              throw b(e);
                           } catch (IllegalArgumentException e1) {
                              stateError = e1;
                              break rethrowState;
                           }
                        }
                        try {
                           try {
                              Object[] fallbackArgs = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(-8397586382119235387L,
                                    key).get(null), emptyKey);
                              Method fallbackMethod = com.jetbrains.codeWithMe.model.g.d(-8411392792052834649L, key);
                              try {
                                 fallbackMethod.invoke(this, fallbackArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              if (flag == null) {
                                 break awaitItems;
                              }
                              break done;
                           } catch (IllegalArgumentException e) {
                              stateError = e;
                           }
                        } catch (IllegalArgumentException e) {
                           checkError = e;
                           throw b(checkError);
                        }
                     }
                     try {
                        throw b(stateError);
                     } catch (IllegalArgumentException e) {
                        checkError = e;
                        throw b(checkError);
                     }
                  }
                  try {
                     Object waiter = com.jetbrains.codeWithMe.model.g.c(-8399628860998197170L, key).get(this);
                     Object[] timeoutArgs = com.jetbrains.codeWithMe.model.g.a(timeoutKey);
                     Method timeoutMethod = com.jetbrains.codeWithMe.model.g.d(-8399356287067406700L, key);
                     long timeout;
                     try {
                        timeout = (Long) timeoutMethod.invoke(null, timeoutArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] waitArgs = com.jetbrains.codeWithMe.model.g.a(Math.min(Math.max(5000L, timeout),
                           900000L), this, waitKey);
                     Method waitMethod = com.jetbrains.codeWithMe.model.g.d(-8428518119181356082L, key);
                     try {
                        waitMethod.invoke(waiter, waitArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] iteratorArgs = com.jetbrains.codeWithMe.model.g.d();
                     Method iteratorMethod = com.jetbrains.codeWithMe.model.g.d(-8365230010307589130L, key);
                     Object iterator;
                     try {
                        iterator = iteratorMethod.invoke(collection, iteratorArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] nextArgs = com.jetbrains.codeWithMe.model.g.d();
                     Method nextMethod = com.jetbrains.codeWithMe.model.g.d(-8365424333945999384L, key);
                     try {
                        result = nextMethod.invoke(iterator, nextArgs);
                        break chosen;
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (IllegalArgumentException e) {
                     checkError = e;
                  }
                  throw b(checkError);
               }
               L first = (L) result;
               Object[] resolveArgs = com.jetbrains.codeWithMe.model.g.a(resolveKey);
               Method resolveMethod = com.jetbrains.codeWithMe.model.g.d(-8397612992311352208L, key);
               try {
                  result = resolveMethod.invoke(first, resolveArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            com.intellij.ide.h.U resolved = (com.intellij.ide.h.U) result;
            Object[] dispatchArgs = com.jetbrains.codeWithMe.model.g.a(dispatchKey,
                  com.jetbrains.codeWithMe.model.g.c(-8634894769880466001L, key).get(this),
                  (com.intellij.ide.h.G.Q) application -> {
               try {
                  long callbackKey = 38864845756764L;
                  Object[] callbackArgs = com.jetbrains.codeWithMe.model.g.a(application, callbackKey ^ 0x694afed56663L, resolved, null);
                  Method callbackMethod = com.jetbrains.codeWithMe.model.g.d(6582567115142541347L, callbackKey);
                  try {
                     callbackMethod.invoke(this, callbackArgs);
                     return;
                  } catch (InvocationTargetException invocation) {
                     throw invocation.getTargetException();
                  }
               } catch (Throwable undeclared$) {
                  throw sneakyThrow(undeclared$);
               }
            });
            Method dispatchMethod = com.jetbrains.codeWithMe.model.g.d(-8601116438781686145L, key);
            try {
               dispatchMethod.invoke(null, dispatchArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         throw failure;
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   @Override
   protected final void R_3(long key) {
      try {
         Object[] args = com.jetbrains.codeWithMe.model.g.a(false, key ^ 0x7faa93232229L);
         Method method = com.jetbrains.codeWithMe.model.g.d(838648625270498190L, key);
         try {
            method.invoke(this, args);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   @Override
   protected final void h(int high, byte middle, int low) {
      try {
         long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
         Object[] args = com.jetbrains.codeWithMe.model.g.a(true, key ^ 0x5e9fc76735eeL);
         Method method = com.jetbrains.codeWithMe.model.g.d(2045860523124864073L, key);
         try {
            method.invoke(this, args);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   private void C(boolean state, long key) {
      String flag = q.h_3();
      try {
         Object future = com.jetbrains.codeWithMe.model.g.c(2993170354413886476L, key).get(this);
         Object[] getArgs = com.jetbrains.codeWithMe.model.g.a(10L, TimeUnit.MILLISECONDS);
         Method getMethod = com.jetbrains.codeWithMe.model.g.d(3071003235690518491L, key);
         Object value;
         try {
            value = getMethod.invoke(future, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Project project = (Project) value;
         Project current;
         try {
            current = project;
            if (flag != null) {
               if (current == null) {
                  return;
               }
               current = project;
            }
         } catch (Throwable e) {
            throw b(e);
         }
         if (!current.isDisposed()) {
            Application application = ApplicationManager.getApplication();
            Application target;
            try {
               target = application;
               if (key < 0L) {
                  return;
               }
               if (flag != null) {
                  if (target == null) {
                     return;
                  }
                  target = application;
               }
            } catch (Throwable e) {
               throw b(e);
            }
            Object[] laterArgs = com.jetbrains.codeWithMe.model.g.a((Runnable) () -> {
               try {
                  long callbackKey = 52830217313073L;
                  try {
                     if (!project.isDisposed()) {
                        Object consumer = com.jetbrains.codeWithMe.model.g.c(1847369320328337120L, callbackKey).get(this);
                        Object[] acceptArgs = com.jetbrains.codeWithMe.model.g.a(project, Boolean.valueOf(state));
                        Method acceptMethod = com.jetbrains.codeWithMe.model.g.d(1923288238562570433L, callbackKey);
                        try {
                           acceptMethod.invoke(consumer, acceptArgs);
                        } catch (InvocationTargetException e1) {
                           throw e1.getTargetException();
                        }
                     }
                     return;
                  } catch (IllegalArgumentException e1) {
                     throw b(e1);
                  }
               } catch (Throwable undeclared$) {
                  throw sneakyThrow(undeclared$);
               }
            }, ModalityState.nonModal());
            Method laterMethod = com.jetbrains.codeWithMe.model.g.d(3084441289830480218L, key);
            Application receiver = target;
            try {
               laterMethod.invoke(receiver, laterArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable e) {
         // failures here are ignored
      }
   }

   @Override
   @NotNull
   public Deferred C_12(long key) {
      try {
         long superKey = key ^ 0L;
         long mapKey = key ^ 0x5e1ed4d5018cL;
         String flag = q.h_3();
         Deferred deferred = super.C_12(superKey);
         String flagCopy = flag;
         IllegalArgumentException error;
         IllegalArgumentException wrapped;
         failed: {
            passThrough: {
               boolean ready;
               checked: {
                  IllegalArgumentException checkError;
                  try {
                     Object state = com.jetbrains.codeWithMe.model.g.c(-5431640364886179557L, key).get(this);
                     Object[] args = com.jetbrains.codeWithMe.model.g.d();
                     Method method = com.jetbrains.codeWithMe.model.g.d(-5206666428756395497L, key);
                     try {
                        ready = (Boolean) method.invoke(state, args);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (flagCopy == null) {
                        break checked;
                     }
                     if (!ready) {
                        break passThrough;
                     }
                  } catch (IllegalArgumentException e) {
                     try {
                        throw b(e);
                     } catch (IllegalArgumentException e1) {
                        checkError = e1;
                        throw b(checkError);
                     }
                  }
                  try {
                     Object state = com.jetbrains.codeWithMe.model.g.c(-5431640364886179557L, key).get(this);
                     Object[] args = com.jetbrains.codeWithMe.model.g.d();
                     Method method = com.jetbrains.codeWithMe.model.g.d(-5470244051244594550L, key);
                     try {
                        ready = (Boolean) method.invoke(state, args);
                        break checked;
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (IllegalArgumentException e) {
                     checkError = e;
                  }
                  throw b(checkError);
               }
               try {
                  if (ready) {
                     break passThrough;
                  }
               } catch (IllegalArgumentException e) {
                  error = e;
                  break failed;
               }
               try {
                  Object[] args = com.jetbrains.codeWithMe.model.g.a(GlobalScope.INSTANCE, deferred, mapKey,
                        (Function<Object, Object>) value -> {
                     try {
                        long lambdaKey = 54123063719771L;
                        String lambdaFlag = q.h_3();
                        Object current;
                        handled: {
                           try {
                              current = value;
                              if (lambdaFlag == null) {
                                 return current;
                              }
                              if (!(current instanceof LicensingFacade)) {
                                 break handled;
                              }
                           } catch (Throwable e) {
                              throw b(e);
                           }
                           try {
                              Object source = com.jetbrains.codeWithMe.model.g.c(-5346916205357547442L, lambdaKey)
                                    .get(this);
                              Object[] projectArgs = com.jetbrains.codeWithMe.model.g.d();
                              Method projectMethod = com.jetbrains.codeWithMe.model.g.d(-5385598499209255180L, lambdaKey);
                              Object projectValue;
                              try {
                                 projectValue = projectMethod.invoke(source, projectArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              Project project = (Project) projectValue;
                              Application application = ApplicationManager.getApplication();
                              Object[] laterArgs = com.jetbrains.codeWithMe.model.g.a((Runnable) () -> {
                                 try {
                                    long innerKey = 26129018576392L;
                                    Object consumer = com.jetbrains.codeWithMe.model.g.c(-2550779315492359795L,
                                          innerKey).get(this);
                                    Object[] acceptArgs = com.jetbrains.codeWithMe.model.g.a(project,
                                          (LicensingFacade) value);
                                    Method acceptMethod = com.jetbrains.codeWithMe.model.g.d(-2339123330617068040L,
                                          innerKey);
                                    try {
                                       acceptMethod.invoke(consumer, acceptArgs);
                                       return;
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                 } catch (Throwable undeclared$) {
                                    throw sneakyThrow(undeclared$);
                                 }
                              }, ModalityState.any());
                              Method laterMethod = com.jetbrains.codeWithMe.model.g.d(-5292798714105617128L, lambdaKey);
                              try {
                                 laterMethod.invoke(application, laterArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           } catch (Throwable e) {
                              // failures here are ignored
                           }
                        }
                        current = value;
                        return current;
                     } catch (Throwable undeclared$) {
                        throw sneakyThrow(undeclared$);
                     }
                  });
                  Method method = com.jetbrains.codeWithMe.model.g.d(-5471309043611593501L, key);
                  Deferred mapped;
                  try {
                     mapped = (Deferred) method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (key >= 0L && mapped == null) {
                     Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(5);
                     Method reportMethod = com.jetbrains.codeWithMe.model.g.d(-5431734415055105237L, key);
                     try {
                        reportMethod.invoke(null, reportArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  return mapped;
               } catch (IllegalArgumentException e) {
                  throw b(e);
               }
            }
            try {
               try {
                  if (deferred != null) {
                     return deferred;
                  }
               } catch (IllegalArgumentException e) {
                  error = e;
                  break failed;
               }
               Object[] args = com.jetbrains.codeWithMe.model.g.a(4);
               Method method = com.jetbrains.codeWithMe.model.g.d(-5431734415055105237L, key);
               try {
                  method.invoke(null, args);
                  return deferred;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (IllegalArgumentException e) {
               wrapped = e;
               throw b(wrapped);
            }
         }
         try {
            throw b(error);
         } catch (IllegalArgumentException e) {
            wrapped = e;
         }
         throw b(wrapped);
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   @Override
   protected void G(long key) {
      try {
         long releaseKey = key ^ 0x5d55eac78477L;
         long superKey = key ^ 0L;
         try {
            com.jetbrains.codeWithMe.model.g.c(6365223156261377080L, key).setBoolean(this, false);
            Object[] args = com.jetbrains.codeWithMe.model.g.a(releaseKey,
                  com.jetbrains.codeWithMe.model.g.c(6563934391495899850L, key).get(this));
            Method method = com.jetbrains.codeWithMe.model.g.d(6574768029297460299L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } finally {
            super.G(superKey);
         }
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   // Throws the error for a @NotNull violation: IllegalStateException for cases 1, 2, 4 and 5,
   // IllegalArgumentException otherwise.
   private static void R(int index) {
      try {
         long stringKey = 125180640175200L;
         String flag = q.h_3();
         String format;
         pickFormat: {
            try {
               switch (index) {
                  case 1:
                  case 2:
                  case 4:
                  case 5:
                     break;
                  default:
                     format = c(476701590 - (char) -5636, -476701590 - -(char) -7161, (int) stringKey);
                     break pickFormat;
               }
            } catch (IllegalArgumentException e) {
               throw b(e);
            }
            format = c(476701590 - (char) -5637, 476701590 - (char) -5746, (int) stringKey);
         }
         int argCount;
         sized: {
            IllegalArgumentException error;
            try {
               argCount = index;
               if (flag == null) {
                  break sized;
               }
               switch (argCount) {
                  case 1:
                  case 2:
                  case 4:
                  case 5:
                     argCount = 2;
                     break sized;
                  default:
                     break;
               }
            } catch (IllegalArgumentException e) {
               try {
                  throw b(e);
               } catch (IllegalArgumentException e1) {
                  error = e1;
                  throw b(error);
               }
            }
            try {
               argCount = 3;
               break sized;
            } catch (IllegalArgumentException e) {
               error = e;
            }
            throw b(error);
         }
         Object[] formatArgs;
         filledFirst: {
            IllegalArgumentException error;
            thirdCase: {
               IllegalArgumentException nested;
               rethrowNested: {
                  listedCase: {
                     IllegalArgumentException inner;
                     rethrowSwitch: {
                        try {
                           formatArgs = new Object[argCount];
                           if (flag == null) {
                              break filledFirst;
                           }
                           switch (index) {
                              case 1:
                              case 2:
                              case 4:
                              case 5:
                                 break listedCase;
                              case 3:
                                 break thirdCase;
                              default:
                                 break;
                           }
                        } catch (IllegalArgumentException e) {
                           try {
                              throw b(e);
                           } catch (IllegalArgumentException e1) {
                              inner = e1;
                              break rethrowSwitch;
                           }
                        }
                        try {
                           try {
                              formatArgs[0] = c(476701590 - (char) -5638, -476570520 + -(char) -16615, (int) stringKey);
                              if (flag == null) {
                                 break listedCase;
                              }
                              break filledFirst;
                           } catch (IllegalArgumentException e) {
                              inner = e;
                           }
                        } catch (IllegalArgumentException e) {
                           nested = e;
                           break rethrowNested;
                        }
                     }
                     try {
                        throw b(inner);
                     } catch (IllegalArgumentException e) {
                        nested = e;
                        break rethrowNested;
                     }
                  }
                  try {
                     try {
                        formatArgs[0] = c(476701590 - (char) -5639, 476570520 + (char) -17300, (int) stringKey);
                        if (flag == null) {
                           break thirdCase;
                        }
                        break filledFirst;
                     } catch (IllegalArgumentException e) {
                        nested = e;
                     }
                  } catch (IllegalArgumentException e) {
                     error = e;
                     throw b(error);
                  }
               }
               try {
                  throw b(nested);
               } catch (IllegalArgumentException e) {
                  error = e;
                  throw b(error);
               }
            }
            try {
               formatArgs[0] = c(476701590 - (char) -5640, 476570520 + (char) -20045, (int) stringKey);
               break filledFirst;
            } catch (IllegalArgumentException e) {
               error = e;
            }
            throw b(error);
         }
         filledSecond: {
            IllegalArgumentException error;
            lastCase: {
               IllegalArgumentException nested;
               rethrowNested: {
                  secondCase: {
                     IllegalArgumentException inner;
                     rethrowSwitch: {
                        try {
                           switch (index) {
                              case 1:
                                 break;
                              case 2:
                                 break secondCase;
                              case 4:
                              case 5:
                                 break lastCase;
                              default:
                                 formatArgs[1] = c(476701590 - (char) -5641, 476701590 - (char) -5725, (int) stringKey);
                                 if (flag == null) {
                                    break;
                                 }
                                 break filledSecond;
                           }
                        } catch (IllegalArgumentException e) {
                           try {
                              throw b(e);
                           } catch (IllegalArgumentException e1) {
                              inner = e1;
                              break rethrowSwitch;
                           }
                        }
                        try {
                           try {
                              formatArgs[1] = c(476701590 - (char) -5626, -476570520 + -(char) -19155, (int) stringKey);
                              if (flag == null) {
                                 break secondCase;
                              }
                              break filledSecond;
                           } catch (IllegalArgumentException e) {
                              inner = e;
                           }
                        } catch (IllegalArgumentException e) {
                           nested = e;
                           break rethrowNested;
                        }
                     }
                     try {
                        throw b(inner);
                     } catch (IllegalArgumentException e) {
                        nested = e;
                        break rethrowNested;
                     }
                  }
                  try {
                     try {
                        formatArgs[1] = c(476701590 - (char) -5627, -476570520 + -(char) -895, (int) stringKey);
                        if (flag == null) {
                           break lastCase;
                        }
                        break filledSecond;
                     } catch (IllegalArgumentException e) {
                        nested = e;
                     }
                  } catch (IllegalArgumentException e) {
                     error = e;
                     throw b(error);
                  }
               }
               try {
                  throw b(nested);
               } catch (IllegalArgumentException e) {
                  error = e;
                  throw b(error);
               }
            }
            try {
               formatArgs[1] = c(476701590 - (char) -5628, -476570520 + -(char) -23578, (int) stringKey);
               break filledSecond;
            } catch (IllegalArgumentException e) {
               error = e;
            }
            throw b(error);
         }
         filledThird: {
            IllegalArgumentException error;
            thirdCase: {
               IllegalArgumentException nested;
               rethrowNested: {
                  try {
                     switch (index) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                           break;
                        case 3:
                           break thirdCase;
                        default:
                           formatArgs[2] = c(476701590 - (char) -5629, -476570520 + -(char) -23704, (int) stringKey);
                           if (flag == null) {
                              break;
                           }
                           break filledThird;
                     }
                  } catch (IllegalArgumentException e) {
                     try {
                        throw b(e);
                     } catch (IllegalArgumentException e1) {
                        nested = e1;
                        break rethrowNested;
                     }
                  }
                  try {
                     try {
                        if (flag == null) {
                           break thirdCase;
                        }
                        break filledThird;
                     } catch (IllegalArgumentException e) {
                        nested = e;
                     }
                  } catch (IllegalArgumentException e) {
                     error = e;
                     throw b(error);
                  }
               }
               try {
                  throw b(nested);
               } catch (IllegalArgumentException e) {
                  error = e;
                  throw b(error);
               }
            }
            try {
               formatArgs[2] = c(476701590 - (char) -5630, 476701590 - (char) -5790, (int) stringKey);
               break filledThird;
            } catch (IllegalArgumentException e) {
               error = e;
            }
            throw b(error);
         }
         RuntimeException exception;
         build: {
            String message;
            try {
               message = String.format(format, formatArgs);
               switch (index) {
                  case 1:
                  case 2:
                  case 4:
                  case 5:
                     break;
                  default:
                     exception = new IllegalArgumentException(message);
                     break build;
               }
            } catch (IllegalArgumentException e) {
               throw b(e);
            }
            exception = new IllegalStateException(message);
         }
         throw exception;
      } catch (Throwable undeclared$) {
         throw sneakyThrow(undeclared$);
      }
   }

   // Returns the given throwable unchanged.
   private static Throwable b(Throwable e) {
      return e;
   }

   // Returns the string at the slot selected by id and key, decoding and caching it on first use.
   private static String c(int id, int seed, int key) {
      int slot = (id ^ key ^ 0xffffddf8) & 0xffff;
      if (j[slot] == null) {
         char[] chars = g_2[slot].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0: shift = 114; break;
            case 1: shift = 194; break;
            case 2: shift = 197; break;
            case 3: shift = 168; break;
            case 4: shift = 125; break;
            case 5: shift = 244; break;
            case 6: shift = 208; break;
            case 7: shift = 237; break;
            case 8: shift = 64; break;
            case 9: shift = 89; break;
            case 10: shift = 167; break;
            case 11: shift = 123; break;
            case 12: shift = 53; break;
            case 13: shift = 71; break;
            case 14: shift = 161; break;
            case 15: shift = 1; break;
            case 16: shift = 118; break;
            case 17: shift = 110; break;
            case 18: shift = 34; break;
            case 19: shift = 225; break;
            case 20: shift = 8; break;
            case 21: shift = 228; break;
            case 22: shift = 129; break;
            case 23: shift = 171; break;
            case 24: shift = 124; break;
            case 25: shift = 184; break;
            case 26: shift = 186; break;
            case 27: shift = 183; break;
            case 28: shift = 4; break;
            case 29: shift = 149; break;
            case 30: shift = 32; break;
            case 31: shift = 99; break;
            case 32: shift = 15; break;
            case 33: shift = 7; break;
            case 34: shift = 191; break;
            case 35: shift = 174; break;
            case 36: shift = 207; break;
            case 37: shift = 163; break;
            case 38: shift = 56; break;
            case 39: shift = 103; break;
            case 40: shift = 150; break;
            case 41: shift = 205; break;
            case 42: shift = 55; break;
            case 43: shift = 239; break;
            case 44: shift = 37; break;
            case 45: shift = 158; break;
            case 46: shift = 6; break;
            case 47: shift = 60; break;
            case 48: shift = 17; break;
            case 49: shift = 245; break;
            case 50: shift = 221; break;
            case 51: shift = 120; break;
            case 52: shift = 27; break;
            case 53: shift = 112; break;
            case 54: shift = 62; break;
            case 55: shift = 136; break;
            case 56: shift = 211; break;
            case 57: shift = 243; break;
            case 58: shift = 217; break;
            case 59: shift = 203; break;
            case 60: shift = 164; break;
            case 61: shift = 16; break;
            case 62: shift = 66; break;
            case 63: shift = 19; break;
            case 64: shift = 63; break;
            case 65: shift = 156; break;
            case 66: shift = 22; break;
            case 67: shift = 144; break;
            case 68: shift = 45; break;
            case 69: shift = 173; break;
            case 70: shift = 39; break;
            case 71: shift = 40; break;
            case 72: shift = 201; break;
            case 73: shift = 100; break;
            case 74: shift = 82; break;
            case 75: shift = 212; break;
            case 76: shift = 36; break;
            case 77: shift = 219; break;
            case 78: shift = 188; break;
            case 79: shift = 47; break;
            case 80: shift = 229; break;
            case 81: shift = 78; break;
            case 82: shift = 95; break;
            case 83: shift = 43; break;
            case 84: shift = 240; break;
            case 85: shift = 247; break;
            case 86: shift = 57; break;
            case 87: shift = 145; break;
            case 88: shift = 172; break;
            case 89: shift = 2; break;
            case 90: shift = 97; break;
            case 91: shift = 255; break;
            case 92: shift = 142; break;
            case 93: shift = 195; break;
            case 94: shift = 162; break;
            case 95: shift = 246; break;
            case 96: shift = 35; break;
            case 97: shift = 153; break;
            case 98: shift = 46; break;
            case 99: shift = 126; break;
            case 100: shift = 98; break;
            case 101: shift = 121; break;
            case 102: shift = 119; break;
            case 103: shift = 160; break;
            case 104: shift = 218; break;
            case 105: shift = 213; break;
            case 106: shift = 91; break;
            case 107: shift = 232; break;
            case 108: shift = 166; break;
            case 109: shift = 165; break;
            case 110: shift = 106; break;
            case 111: shift = 21; break;
            case 112: shift = 253; break;
            case 113: shift = 80; break;
            case 114: shift = 26; break;
            case 115: shift = 130; break;
            case 116: shift = 81; break;
            case 117: shift = 88; break;
            case 118: shift = 107; break;
            case 119: shift = 52; break;
            case 120: shift = 65; break;
            case 121: shift = 109; break;
            case 122: shift = 86; break;
            case 123: shift = 85; break;
            case 124: shift = 12; break;
            case 125: shift = 30; break;
            case 126: shift = 108; break;
            case 127: shift = 192; break;
            case 128: shift = 44; break;
            case 129: shift = 3; break;
            case 130: shift = 135; break;
            case 131: shift = 202; break;
            case 132: shift = 227; break;
            case 133: shift = 122; break;
            case 134: shift = 127; break;
            case 135: shift = 185; break;
            case 136: shift = 68; break;
            case 137: shift = 230; break;
            case 138: shift = 157; break;
            case 139: shift = 67; break;
            case 140: shift = 180; break;
            case 141: shift = 233; break;
            case 142: shift = 176; break;
            case 143: shift = 102; break;
            case 144: shift = 231; break;
            case 145: shift = 234; break;
            case 146: shift = 20; break;
            case 147: shift = 76; break;
            case 148: shift = 5; break;
            case 149: shift = 54; break;
            case 150: shift = 58; break;
            case 151: shift = 104; break;
            case 152: shift = 116; break;
            case 153: shift = 42; break;
            case 154: shift = 13; break;
            case 155: shift = 159; break;
            case 156: shift = 133; break;
            case 157: shift = 199; break;
            case 158: shift = 33; break;
            case 159: shift = 111; break;
            case 160: shift = 146; break;
            case 161: shift = 134; break;
            case 162: shift = 248; break;
            case 163: shift = 139; break;
            case 164: shift = 59; break;
            case 165: shift = 115; break;
            case 166: shift = 198; break;
            case 167: shift = 155; break;
            case 168: shift = 79; break;
            case 169: shift = 83; break;
            case 170: shift = 29; break;
            case 171: shift = 252; break;
            case 172: shift = 249; break;
            case 173: shift = 128; break;
            case 174: shift = 152; break;
            case 175: shift = 93; break;
            case 176: shift = 210; break;
            case 177: shift = 94; break;
            case 178: shift = 148; break;
            case 179: shift = 90; break;
            case 180: shift = 75; break;
            case 181: shift = 169; break;
            case 182: shift = 113; break;
            case 183: shift = 251; break;
            case 184: shift = 137; break;
            case 185: shift = 28; break;
            case 186: shift = 206; break;
            case 187: shift = 31; break;
            case 188: shift = 236; break;
            case 189: shift = 23; break;
            case 190: shift = 190; break;
            case 191: shift = 84; break;
            case 192: shift = 138; break;
            case 193: shift = 38; break;
            case 194: shift = 105; break;
            case 195: shift = 242; break;
            case 196: shift = 49; break;
            case 197: shift = 235; break;
            case 198: shift = 170; break;
            case 199: shift = 14; break;
            case 200: shift = 250; break;
            case 201: shift = 141; break;
            case 202: shift = 96; break;
            case 203: shift = 189; break;
            case 204: shift = 179; break;
            case 205: shift = 204; break;
            case 206: shift = 140; break;
            case 207: shift = 214; break;
            case 208: shift = 154; break;
            case 209: shift = 200; break;
            case 210: shift = 51; break;
            case 211: shift = 73; break;
            case 212: shift = 178; break;
            case 213: shift = 25; break;
            case 214: shift = 87; break;
            case 215: shift = 196; break;
            case 216: shift = 143; break;
            case 217: shift = 223; break;
            case 218: shift = 92; break;
            case 219: shift = 175; break;
            case 220: shift = 147; break;
            case 221: shift = 177; break;
            case 222: shift = 10; break;
            case 223: shift = 74; break;
            case 224: shift = 193; break;
            case 225: shift = 220; break;
            case 226: shift = 70; break;
            case 227: shift = 18; break;
            case 228: shift = 241; break;
            case 229: shift = 101; break;
            case 230: shift = 187; break;
            case 231: shift = 72; break;
            case 232: shift = 9; break;
            case 233: shift = 222; break;
            case 234: shift = 132; break;
            case 235: shift = 61; break;
            case 236: shift = 151; break;
            case 237: shift = 238; break;
            case 238: shift = 216; break;
            case 239: shift = 48; break;
            case 240: shift = 117; break;
            case 241: shift = 50; break;
            case 242: shift = 226; break;
            case 243: shift = 131; break;
            case 244: shift = 77; break;
            case 245: shift = 69; break;
            case 246: shift = 224; break;
            case 247: shift = 254; break;
            case 248: shift = 0; break;
            case 249: shift = 24; break;
            case 250: shift = 215; break;
            case 251: shift = 41; break;
            case 252: shift = 209; break;
            case 253: shift = 182; break;
            case 254: shift = 181; break;
            default: shift = 11; break;
         }
         int mixed;
         int evenMask = ((mixed = seed ^ key) & 0xff) - shift;
         if (evenMask < 0) {
            evenMask += 256;
         }
         int oddMask = ((mixed & 0xffff) >>> 8) - shift;
         if (oddMask < 0) {
            oddMask += 256;
         }
         for (int position = 0; position < chars.length; position++) {
            int parity = position % 2;
            char current = chars[position];
            if (parity == 0) {
               chars[position] = (char) (current ^ evenMask);
               evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (current ^ oddMask);
               oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
            }
         }
         j[slot] = new String(chars).intern();
      }
      return j[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
