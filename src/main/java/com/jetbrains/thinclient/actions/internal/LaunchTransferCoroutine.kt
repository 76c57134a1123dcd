/*
 * Runs a simulated file transfer between frontend and backend in one of two directions, with each
 * step wrapped in its own background progress whose title comes from a bundle key. Front-to-back
 * creates a file of the requested size, sends it asynchronously, tells the simulation API, waits
 * for completion and then deletes the file whether the wait succeeded or failed. Back-to-front
 * launches the remote side first, prepares the received file and reports it, stopping early when
 * preparation yields null. Bundle keys are read through the companion, which fills its string
 * tables once on class load and decodes each entry on first use.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

/**
 * front2Back alone selects the branch; fileName and fileSize go to the simulation API in the first
 * branch and to launchRemoteTransfer in the second.
 */
internal class LaunchTransferCoroutine(private val front2Back: Boolean,
                                       private val project: Project,
                                       private val fileTransmissionService: ThinClientFileTransmission,
                                       private val request: FileTransmissionRequest,
                                       private val fileName: String,
                                       private val fileSize: Long) {
  /**
   * Each withBackgroundProgress suspends until its block finishes, so the steps run strictly in
   * the written order.
   */
  suspend fun invoke() {

    if (front2Back) {
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-342318222, 342327158, STRING_SEED.toInt())), cancellable = false) {
        createTransferFile(fileSize)
      }
      try {
        // The send is only started here; the simulation API is told about the transfer before the
        // future is awaited below.
        val future = fileTransmissionService.sendFileAsync(file, request)

        val api = FileTransferSimulationApi.getInstance()
        api.launchTransfer(true, fileName, fileSize)

        // Only this waiting step can be cancelled by the user; the resulting cancellation
        // exception reaches the catch below like any other failure.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-342318221, 342320017, STRING_SEED.toInt())), cancellable = true) {
          awaitTransfer(future)
        }
      }
      catch (throwable: Throwable) {
        // Catching Throwable means cancellation also removes the file, and rethrowing the original
        // keeps the failure visible to the caller.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-342318223, -342299674, STRING_SEED.toInt())), cancellable = false) {
          deleteTransferFile(file)
        }

        throw throwable
      }

      // Reached only when no exception was thrown, so on each path the file is deleted once.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-342318224, 342295370, STRING_SEED.toInt())), cancellable = false) {
        deleteTransferFile(file)
      }
    }
    else {
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-342318218, -342318467, STRING_SEED.toInt())), cancellable = false) {
        launchRemoteTransfer(fileName, fileSize)
      }
      // A null result returns without reporting, so reportTransferredFile only ever receives a
      // non-null file.
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-342318217, -342307391, STRING_SEED.toInt())), cancellable = true) {
        prepareTransferFile(fileTransmissionService, request)
      } ?: return

      // Passes the same arguments as the cleanup title in the other branch, so both progress bars
      // show the same text.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-342318223, -342299674, STRING_SEED.toInt())), cancellable = false) {
        reportTransferredFile(file)
      }
    }
  }

  companion object {

    /**
     * Every call site applies toInt(), so only the low 32 bits of this constant take part in
     * decoding.
     */
    private const val STRING_SEED = 4041221916964L

    /**
     * Used cyclically by unpackStrings, so the character at index i is combined with entry i % 7.
     */
    private val XOR_PATTERN = intArrayOf(14, 43, 91, 83, 85, 116, 124)

    /**
     * Both arrays have seven slots; the decoded array starts empty and each slot is filled on its
     * first lookup.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(7)
      // The second call starts writing at the count returned by the first, so the two groups fill
      // consecutive slots.
      val count = unpackStrings("", ' ', 104, strings, 0)
      unpackStrings("", '#', 107, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(7)
    }

    /**
     * Holds 256 entries so any low byte of a character can index it directly.
     */
    private val SBOX = intArrayOf(
      0x51, 0x37, 0xd2, 0xca, 0x5e, 0xb8, 0x5f, 0x2d, 0x57, 0xe2, 0x30, 0x72, 0x7a, 0x87, 0x1a, 0x8f,
      0x56, 0xab, 0x83, 0x27, 0x70, 0xa7, 0xf7, 0x4d, 0xbe, 0xc6, 0x22, 0x8a, 0x6d, 0x0d, 0xaf, 0x41,
      0xd8, 0x46, 0x10, 0xf1, 0x32, 0x67, 0x20, 0x0a, 0x31, 0x61, 0x28, 0xcb, 0xc8, 0x5c, 0xf9, 0x86,
      0xfd, 0x6b, 0x38, 0x8c, 0x79, 0x9a, 0x13, 0x5d, 0x43, 0x44, 0xce, 0xd3, 0x3f, 0xe1, 0xe7, 0x7e,
      0x8d, 0xf0, 0xac, 0x16, 0xba, 0x2f, 0x64, 0x4e, 0xde, 0xec, 0x89, 0x19, 0x74, 0xb6, 0xb9, 0x88,
      0x0f, 0x60, 0x55, 0x93, 0xbf, 0x71, 0x29, 0x50, 0x03, 0x45, 0xdc, 0xf6, 0xe5, 0x07, 0x2b, 0xc0,
      0xa3, 0xe6, 0xd6, 0x23, 0x96, 0x1d, 0x82, 0xb4, 0xa5, 0x77, 0x36, 0xf8, 0x47, 0xeb, 0x0c, 0xef,
      0x15, 0x25, 0xdf, 0xe4, 0x3e, 0x8e, 0x90, 0x1b, 0x9c, 0xa6, 0xc2, 0xea, 0xc7, 0x39, 0x3a, 0xbc,
      0x9f, 0xa2, 0x7f, 0xb1, 0x6e, 0x52, 0xd9, 0xd5, 0x80, 0x9e, 0x1f, 0x2a, 0x40, 0x76, 0x59, 0x54,
      0x6a, 0x21, 0xae, 0xd7, 0x3c, 0xb0, 0xcf, 0x35, 0x2e, 0x18, 0xb7, 0x73, 0xaa, 0x24, 0xdb, 0x17,
      0x42, 0xed, 0xb5, 0x08, 0x6f, 0xcc, 0xe0, 0x1e, 0xb2, 0x01, 0xc9, 0xee, 0x0b, 0x69, 0xc5, 0x84,
      0x04, 0x6c, 0x4c, 0xa4, 0x06, 0xbd, 0x94, 0x62, 0x0e, 0xcd, 0x99, 0x7d, 0x49, 0x7b, 0x81, 0x68,
      0x1c, 0xda, 0xdd, 0x14, 0x34, 0x48, 0xe8, 0x09, 0x4b, 0xc1, 0x4a, 0xfe, 0x3d, 0xd1, 0xf4, 0x00,
      0x58, 0x02, 0xf5, 0xa8, 0x63, 0xd4, 0x26, 0x66, 0x98, 0x33, 0xb3, 0xc3, 0x11, 0x91, 0x9b, 0x8b,
      0x9d, 0xe3, 0x78, 0x4f, 0x05, 0x97, 0xa0, 0xf3, 0x85, 0xd0, 0x5a, 0x5b, 0xc4, 0xa1, 0xf2, 0x95,
      0xfc, 0xbb, 0x7c, 0xfa, 0x53, 0xad, 0x75, 0x65, 0x12, 0x3b, 0xa9, 0xe9, 0x92, 0x2c, 0xff, 0xfb
    )

    // The packed text is a sequence of chunks, each preceded by a char holding its length
    private fun unpackStrings(packed: String, firstLength: Char, key: Int, into: Array<String?>, start: Int): Int {
      // Each character is XORed with key combined with the cycling pattern, and the return value
      // is the next free slot in the target array.
      var count = start
      var length = firstLength.code
      var position = 0
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor XOR_PATTERN[index % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    // Decodes a stored string lazily; even and odd chars use separate rolling keys
    private fun decryptString(index: Int, salt: Int, seed: Int): String {
      // The slot is masked to 16 bits and must land within the seven array slots.
      val slot = (index xor seed xor 0x6a56) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val sboxValue = SBOX[chars[0].code and 0xff]
        val mixed = salt xor seed
        // Negative differences wrap into 0..255; for example a low byte of 16 minus a table value
        // of 32 gives -16, which becomes 240.
        var evenKey = (mixed and 0xff) - sboxValue
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - sboxValue
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the byte right by three, 0x01 becoming 0x20, then mixes in the just-decoded
            // char, so each output depends on earlier chars of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Caching the interned result means later lookups of the same slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

}
