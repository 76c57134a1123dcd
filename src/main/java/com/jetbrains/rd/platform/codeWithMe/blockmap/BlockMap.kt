package com.jetbrains.rd.platform.codeWithMe.blockmap

import kotlinx.serialization.Serializable

/**
 * A piece of content known by the hash of its bytes: in a file's block map, where it stands in the file; in the
 * chunk database of a release, where it stands in the release's chunk data.
 */
@Serializable
data class Chunk(val hash: String, val offset: Long, val length: Int)

/**
 * A file of a directory, relative to it, as the run of chunks that make it up.
 */
@Serializable
data class FileInfo(val name: String, val chunks: List<Chunk>) {
  val size: Long
    get() = chunks.sumOf { it.length.toLong() }
}

/**
 * Block map of a whole directory.
 */
@Serializable
data class DirBlockMap(val fileInfos: List<FileInfo>)

/**
 * A chunk found in a local directory: which directory, which file, where.
 */
data class LocalChunk(val dir: String, val fileInfo: FileInfo, val chunk: Chunk)

/**
 * Indexes the block maps of the local directories by chunk hash; the first directory that holds a chunk wins.
 */
fun createLocalBlockMaps(localDirs: Map<String, DirBlockMap>): Map<String, LocalChunk> {
  val result = LinkedHashMap<String, LocalChunk>()
  for ((dir, blockMap) in localDirs) {
    for (fileInfo in blockMap.fileInfos) {
      for (chunk in fileInfo.chunks) {
        result.putIfAbsent(chunk.hash, LocalChunk(dir, fileInfo, chunk))
      }
    }
  }
  return result
}

/**
 * The chunks of [fileInfo] that no local directory holds, so they have to come from the release.
 */
fun findRemoteChunks(dirBlockMap: DirBlockMap, fileInfo: FileInfo, localBlockMaps: Map<String, LocalChunk>): List<Chunk> =
  fileInfo.chunks.filter { it.hash !in localBlockMaps }
