package com.jetbrains.thinclient.connection.exceptions

typealias ConnectionException = com.jetbrains.thinclient.connection.errors.ConnectionException
