package com.jetbrains.codeWithMe.model

/**
 * The process on the host that asked the forwarded SSH agent for something; fields the host could not learn are null.
 */
class SshRequesterProcessInfo(
  val pid: Int?,
  val executable: String?,
  val fullCommandLine: String?,
  val processTree: String?,
) {
  override fun toString(): String = "SshRequesterProcessInfo(pid=$pid, executable=$executable)"
}

data class SshIdentity(val publicKey: ByteArray, val comment: ByteArray)

class RequestIdentitiesArg(val requesterProcess: SshRequesterProcessInfo)

class SignRequestArg(
  val publicKey: ByteArray,
  val data: ByteArray,
  val flags: UInt,
  val requesterProcess: SshRequesterProcessInfo,
) {
  override fun toString(): String = "SignRequestArg(publicKey=${publicKey.size} bytes, data=${data.size} bytes, flags=$flags)"
}

abstract class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()
