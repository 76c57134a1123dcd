package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.io.RandomAccessFile
import java.nio.file.Paths
import java.util.concurrent.RecursiveAction
import java.util.concurrent.RecursiveTask

/**
 * Downloads one file of the release.
 */
class DownloadFile(private val name: String, private val releaseGetter: ReleaseGetter) : RecursiveTask<ByteArray>() {
  override fun compute(): ByteArray = releaseGetter.get(name)
}

/**
 * Creates the output file at its final size, so chunks can be written into it in any order.
 */
class CreateFileTask(private val fileInfo: FileInfo, private val outputPath: String) : RecursiveAction() {
  override fun compute() {
    val file = Paths.get(outputPath, fileInfo.name).toFile()
    file.parentFile?.mkdirs()
    RandomAccessFile(file, "rw").use { it.setLength(fileInfo.size) }
  }
}

/**
 * Downloads the given chunks of a file from the release's chunk data and writes them where the file needs them.
 */
class NetFileTask(
  private val fileInfo: FileInfo,
  private val chunks: List<Chunk>,
  private val remoteChunkDB: Map<String, Chunk>,
  private val releaseGetter: ReleaseGetter,
  private val outputPath: String,
) : RecursiveAction() {
  override fun compute() {
    RandomAccessFile(Paths.get(outputPath, fileInfo.name).toFile(), "rw").use { output ->
      for (chunk in chunks) {
        val stored = remoteChunkDB[chunk.hash] ?: throw RuntimeException("Chunk ${chunk.hash} of ${fileInfo.name} is not in the release")
        val bytes = releaseGetter.getRange(ReleaseGetter.CHUNK_DATA, stored.offset, stored.length)
        output.seek(chunk.offset)
        output.write(bytes)
      }
    }
  }
}

/**
 * Copies the chunks of a file that local directories already hold into the output file.
 */
class CopyChunksFromFileTask(
  private val localDirs: Map<String, DirBlockMap>,
  private val remoteDirBlockMap: DirBlockMap,
  private val localBlockMaps: Map<String, LocalChunk>,
  private val fileInfo: FileInfo,
  private val outputPath: String,
) : RecursiveAction() {
  override fun compute() {
    val localChunks = fileInfo.chunks.mapNotNull { chunk -> localBlockMaps[chunk.hash]?.let { chunk to it } }
    if (localChunks.isEmpty()) return
    val chunksBySource = localChunks.groupBy { (_, local) -> Paths.get(local.dir, local.fileInfo.name) }
    RandomAccessFile(Paths.get(outputPath, fileInfo.name).toFile(), "rw").use { output ->
      for ((source, chunks) in chunksBySource) {
        RandomAccessFile(source.toFile(), "r").use { input ->
          for ((chunk, local) in chunks) {
            val bytes = ByteArray(local.chunk.length)
            input.seek(local.chunk.offset)
            input.readFully(bytes)
            output.seek(chunk.offset)
            output.write(bytes)
          }
        }
      }
    }
  }
}
