/* Stand-in for the account service settings of the host product. */
package com.jetbrains.remote.config;

public final class ServiceConfig {
}
