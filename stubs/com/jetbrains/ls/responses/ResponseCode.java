/* Stand-in for the licence-server protocol: ResponseCode. */
package com.jetbrains.ls.responses;

public enum ResponseCode {
  OK,
  ERROR
}
