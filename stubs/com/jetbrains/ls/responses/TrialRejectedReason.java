// Stand-in for the licence-server protocol: why a trial was refused.
package com.jetbrains.ls.responses;

public enum TrialRejectedReason {
  TRIAL_USED,
  NOT_AVAILABLE
}
