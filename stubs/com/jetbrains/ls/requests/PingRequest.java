// Stand-in for the licence-server protocol: the ping request.
package com.jetbrains.ls.requests;

public class PingRequest extends AbstractRequest {
}
