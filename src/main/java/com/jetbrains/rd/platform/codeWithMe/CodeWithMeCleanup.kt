/*
 * Removes stale per-version folders of client products under the given system, config and logs
 * roots. cleanupCodeWithMeCaches sets the order. System folders are scanned first, and the
 * versions they show as still in use protect the matching config folders. Sibling logs folders of
 * the current version are then pruned. When client version management is on, unused installations
 * are removed and the runtimes they link to are collected, so removeOldJavaRuntimes can spare
 * them. All deletions go through removeFolder, all listings go through helpers that log and
 * swallow I/O errors, and literal text comes from decryptString, which caches each result by slot.
 */
package com.jetbrains.rd.platform.codeWithMe

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Version
import com.intellij.openapi.util.io.FileSystemUtil
import com.intellij.openapi.util.io.FileUtil
import com.intellij.remoteDev.downloader.JetBrainsClientDownloaderConfigurationProvider
import com.intellij.util.io.basicAttributesIfExists
import com.jetbrains.codeWithMe.model.t
import java.lang.management.ManagementFactory
import java.lang.reflect.InvocationTargetException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.SimpleFileVisitor
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name

/**
 * Holds no per-call state: apart from the lazily filled decryptedStrings cache, every field is
 * fixed once when the object is initialized.
 */
@Suppress("KotlinConstantConditions")
internal object CodeWithMeCleanup {
  /**
   * Key passed to decryptString for the object-level strings; each method passes its own local key
   * instead.
   */
  private const val STATIC_KEY = 79692117990291L

  // substitution table used by decryptString
  private val SUBSTITUTION = intArrayOf(
    182, 55, 63, 127, 12, 8, 52, 49, 40, 93, 249, 180, 246, 229, 161, 248,
    67, 168, 235, 47, 151, 228, 32, 213, 113, 183, 46, 134, 109, 61, 191, 132,
    178, 66, 167, 250, 100, 15, 200, 13, 230, 14, 198, 201, 34, 69, 160, 202,
    33, 51, 5, 18, 188, 147, 164, 108, 10, 149, 156, 28, 239, 206, 26, 154,
    7, 86, 140, 169, 190, 224, 238, 117, 25, 214, 54, 79, 197, 82, 56, 192,
    92, 65, 110, 27, 222, 217, 111, 41, 153, 245, 158, 166, 83, 236, 48, 142,
    124, 146, 84, 212, 136, 163, 102, 125, 196, 11, 123, 91, 20, 116, 209, 60,
    64, 99, 24, 150, 129, 50, 240, 39, 96, 107, 70, 204, 53, 98, 189, 6,
    119, 77, 135, 118, 253, 81, 30, 216, 58, 17, 126, 121, 220, 195, 59, 0,
    187, 74, 68, 141, 35, 210, 87, 179, 242, 171, 215, 23, 251, 131, 225, 219,
    203, 152, 89, 21, 3, 185, 211, 138, 19, 252, 173, 186, 45, 22, 208, 2,
    176, 143, 237, 175, 97, 137, 115, 37, 36, 57, 177, 170, 184, 128, 130, 148,
    9, 165, 42, 145, 94, 85, 120, 162, 103, 157, 44, 122, 254, 199, 218, 174,
    4, 73, 243, 101, 223, 105, 114, 233, 193, 144, 247, 231, 232, 71, 234, 1,
    88, 104, 227, 75, 207, 172, 43, 221, 62, 29, 205, 76, 106, 72, 155, 255,
    16, 78, 80, 241, 112, 95, 38, 133, 139, 181, 90, 226, 244, 194, 159, 31,
  )

  /**
   * Kotlin initializes object properties in declaration order, so this and the cache below must
   * stay above every property whose initializer calls decryptString.
   */
  private val packedStrings: Array<String> = unpackStrings()
  /**
   * One cache slot per packed string; decryptString computes a slot index that must fall below
   * this size.
   */
  private val decryptedStrings = arrayOfNulls<String>(78)

  /**
   * Re-queries the application service on every access; if it is absent, a RuntimeException names
   * the service class, its class loader and the current client id.
   */
  private val config: JetBrainsClientDownloaderConfigurationProvider get() = ApplicationManager.getApplication().getService(
    JetBrainsClientDownloaderConfigurationProvider::class.java) ?: run {
    val key = 87255344117633L
    val serviceClass = JetBrainsClientDownloaderConfigurationProvider::class.java
    throw RuntimeException(decryptString(-1211470648, -1211482488, key) + serviceClass.name +
                           decryptString(-1211470647, -1211487955, key) + serviceClass.classLoader +
                           decryptString(-1211470646, 1211478767, key) + ClientId.currentOrNull)
  }

  private val JbrNamePrefix = decryptString(-1000193897, 1000179579, STATIC_KEY)
  /**
   * Depth limit for walkFileTree when searching a kept installation for runtime links.
   */
  private const val MaxJbrFindDepth = 6

  /**
   * Used both as name prefixes and as globs when listing system, config and installation folders.
   */
  private val productNames = listOf(decryptString(-1000193895, -1000196100, STATIC_KEY),
                                    decryptString(-1000193890, 1000181030, STATIC_KEY),
                                    decryptString(-1000193889, -1000210152, STATIC_KEY))
  /**
   * Subfolders of the system path that hold installations and runtimes; removeEmptyFolders deletes
   * them once they are empty.
   */
  private val installationFolders = listOf(decryptString(-1000193892, -1000195524, STATIC_KEY),
                                           decryptString(-1000193891, 1000178171, STATIC_KEY),
                                           decryptString(-1000193902, 1000179454, STATIC_KEY))

  private val logger = Logger.getInstance(CodeWithMeCleanup::class.java)

  /**
   * Epoch milliseconds of this JVM's start; an installation modified later than this is treated as
   * in use by the current session.
   */
  private val jvmStartTimeMs = ManagementFactory.getRuntimeMXBean().startTime

  // the target method is resolved reflectively at runtime
  private val cleanupPeriod: Long = run {
    // Computed once during object initialization and read as a number of days by
    // logsFolderCleanup.
    val args = t.a(decryptString(-1000193904, 1000187032, STATIC_KEY), decryptString(-1000193903, -1000210063, STATIC_KEY))
    // The returned method is invoked with a null receiver, so it has to be static.
    val method = t.d(6547810989706904437L, STATIC_KEY)
    val value = try {
      method.invoke(null, *args) as String
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflective wrapper so the caller sees the exception the target method actually
      // threw.
      throw e.targetException
    }
    // A non-numeric value throws NumberFormatException here; because this runs during object
    // initialization, the first access to the object then fails.
    value.toLong()
  }

  /**
   * Removes stale system, config, log and installation folders of the client products.
   */
  fun cleanupCodeWithMeCaches(systemPath: Path, configPath: Path, baseLogsPath: Path?, currentVersionLogsPath: Path) {
    val key = 42813726224895L
    // Logs the roots and the JVM start time that later decisions compare against.
    logger.info(decryptString(1492216496, 1492199788, key) + systemPath + decryptString(1492216497, -1492220616, key) + jvmStartTimeMs)
    // Any exception aborts the remaining steps and is only logged as an error; nothing is rethrown
    // to the caller.
    try {
      // The returned versions belong to system folders that were kept; they shield config folders
      // of the same version.
      val installationsVersions = removeOldSystemFolders(systemPath, baseLogsPath)
      removeOldConfigFolders(configPath, installationsVersions)

      logsFolderCleanup(currentVersionLogsPath)

      // Reading config throws if the service is missing, which lands in the catch below.
      if (config.clientVersionManagementEnabled) {
        val jbrToSkip = removeOldInstallations(systemPath, installationsVersions)

        removeOldJavaRuntimes(systemPath, jbrToSkip)
      }
      // Runs last so installation roots emptied by the earlier steps can also be deleted.
      removeEmptyFolders(systemPath)
    }
    catch (ex: Exception) {
      logger.error(ex)
    }
  }

  /**
   * Deletes installation folders that have no entries left.
   */
  private fun removeEmptyFolders(
    rootPath: Path,
  ) {
    val key = 4862156385087L
    for (subdir in installationFolders) {
      val p = rootPath.resolve(subdir)

      try {
        // A missing folder or a plain file is skipped without a warning.
        if (!p.isDirectory()) continue

        val isEmpty = Files.newDirectoryStream(p, "").use { !it.iterator().hasNext() }

        if (isEmpty) {
          Files.deleteIfExists(p)
        }
      }
      catch (e: Exception) {
        // A failure on one folder is only a warning; the loop goes on to the next one.
        logger.warn(decryptString(253407359, 253420935, key) + p, e)
      }
    }
  }

  private fun removeOldJavaRuntimes(
    path: Path,
    keep: Map<Path, String>,
  ) {
    val key = 136986180919562L
    // Nullable result: when nothing is returned, no runtime is excluded as the current one.
    val jbrEnv = run {
      val args = t.a(decryptString(-1800979895, 1800990179, key))
      val method = t.d(2322160054915123637L, key)
      try {
        method.invoke(null, *args) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    // The runtime this process uses; it is filtered out below and never deleted.
    val jbrPath = jbrEnv?.let { Paths.get(it) }

    val entries = mutableListOf<Path>()
    for (installationFolderName in installationFolders) {
      val installationDir = path.resolve(installationFolderName)
      // Missing or unreadable installation folders contribute no entries.
      entries.addAll(listDirectoryEntriesSafe(installationDir, decryptString(-1800979890, -1800990122, key)) ?: emptyList())
    }

    val retentionDays = 30L
    val retentionDaysBeforeNow = Instant.now().minus(retentionDays, ChronoUnit.DAYS)
    val leastToKeep = 2

    // Matching runtimes whose attributes can be read are sorted newest first, and the two newest
    // are always kept. Each remaining one is deleted only if it is at least 30 days old and not
    // referenced by a kept installation. Example: ages 1, 10, 40, 50 and 60 days keep the first
    // two; if the 50-day one is in keep, the 40- and 60-day ones are removed.
    entries.asSequence()
      .filter { it.name.startsWith(JbrNamePrefix) && it != jbrPath }
      .mapNotNull { p -> p.basicAttributesIfExists()?.let { p to it } }
      .sortedByDescending { it.second.lastModifiedTime() }
      .mapIndexed { _, (p, attrs) -> p to attrs.lastModifiedTime() }
      .drop(leastToKeep)
      .forEach { (p, lastModifiedTime) ->
        val modTime = lastModifiedTime.toInstant()
        // Branch order matters: a recent runtime is logged as kept before the keep map is even
        // consulted.
        when {
          modTime >= retentionDaysBeforeNow -> {
            logger.info(decryptString(-1800979891, -1800981034, key) + p.name + decryptString(-1800979892, -1800967755, key) + p)
          }

          // Keys of keep are the resolved real paths collected by removeOldInstallations.
          keep.containsKey(p) -> {
            // still referenced by a kept installation
            logger.info(decryptString(-1800979885, 1800964572, key) + p.name + decryptString(-1800979886, 1800988896, key) +
                        keep[p] + decryptString(-1800979887, -1800963245, key) + p)
          }

          else -> {
            logger.info(decryptString(-1800979888, 1800969053, key) + p.name + decryptString(-1800979881, -1800989974, key) + p)
            removeFolder(p)
          }
        }
      }
  }


  /**
   * Removes installations that are not in use and were not modified since this JVM started.
   *
   * @return JBR paths referenced by the kept installations
   */
  private fun removeOldInstallations(
    path: Path,
    installationsVersions: Set<Version>,
  ): Map<Path, String> {
    val key = 113240511436626L
    // Collects every entry matching any product-name glob inside any installation folder.
    val installationsFolders = installationFolders.flatMap { installationFolder ->
      val productDirInstallations = path.resolve(installationFolder)

      productNames.flatMap { productName ->
        listDirectoryEntriesSafe(productDirInstallations, productName) ?: emptyList()
      }
    }

    val keeping = mutableMapOf<Path, String>()
    for (installationPath in installationsFolders) {
      // A link is recognized by its exact file name plus the symlink attribute.
      fun Path.isJbrLink(): Boolean =
        name == decryptString(1432118561, 1432106462, 2642837012009L) && seemsLikeLink

      // The version is the second dash-separated part of the folder name, so "a-1.2-b" yields
      // "1.2"; entries without a dash or with an unparseable version are skipped and never
      // removed.
      val installationVersion = installationPath.name.split('-').getOrNull(1) ?: continue
      val parsedVersion = Version.parseVersion(installationVersion) ?: continue
      // A missing timestamp becomes -1, which can never be later than the JVM start.
      val lastModified = installationPath.basicAttributesIfExists()?.lastModifiedTime()?.to(TimeUnit.MILLISECONDS) ?: -1L

      logger.info(parsedVersion.toString() + decryptString(-596292594, 596311537, key) + lastModified)
      var removeDir = false

      // A version still used by a system folder wins first; a modification after this JVM started
      // wins second; only otherwise is the folder removed.
      when {
        installationsVersions.contains(parsedVersion) -> {
          logger.info(decryptString(-596292595, -596297132, key) + parsedVersion + decryptString(-596292596, -596295486, key) + installationPath)
        }
        lastModified > jvmStartTimeMs -> {
          logger.info(decryptString(-596292605, -596293091, key) + parsedVersion + decryptString(-596292606, 596298313, key))
        }
        else -> removeDir = true
      }

      if (removeDir) {
        logger.info(decryptString(-596292607, 596280540, key) + parsedVersion + decryptString(-596292608, -596301038, key) + installationPath)
        removeFolder(installationPath)
      }
      else {
        // remember the runtimes linked from a kept installation
        Files.walkFileTree(installationPath, emptySet(), MaxJbrFindDepth, object : SimpleFileVisitor<Path>() {
          override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
            if (file.isJbrLink()) {
              keeping[file.toRealPath()] = installationPath.name
            }
            return FileVisitResult.CONTINUE
          }
        })
      }
    }
    return keeping
  }

  private fun removeOldSystemFolders(systemPath: Path, logsPath: Path?): Set<Version> {
    val key = 3906513062987L
    // Lists each product's system folders by prefix plus the suffix glob.
    val systemsFolders = productNames.flatMap { productName ->
      listDirectoryEntriesSafe(systemPath, productName + decryptString(-1907173602, -1907188081, key)) ?: emptyList()
    }

    logger.info(decryptString(-1907173601, -1907171649, key) + systemsFolders.size + decryptString(-1907173604, 1907170998, key))

    val usedProcesses: MutableSet<Version> = mutableSetOf()
    for (dir in systemsFolders) {
      // The first product whose name prefixes the folder is used to strip the prefix.
      val productName = productNames.firstOrNull { dir.name.startsWith(it) }
      if (productName == null) {
        logger.error(decryptString(-1907173603, 1907163160, key) + dir.name + decryptString(-1907173598, -1907172817, key) + productNames.joinToString())
        continue
      }

      // Whatever follows the product prefix is parsed as the version.
      val hash = dir.name.removePrefix(productName)
      val version = Version.parseVersion(hash)
      // Folders with unparseable versions are neither removed nor reported as in use.
      if (version == null) {
        logger.info(decryptString(-1907173597, -1907173865, key) + dir.name + decryptString(-1907173600, 1907163863, key) + dir)
        continue
      }
      else if (systemFolderIsTooOld(dir, logsPath)) {
        logger.info(decryptString(-1907173599, -1907191930, key) + version + decryptString(-1907173594, -1907190579, key) + dir)
        removeFolder(dir)

        // Without a logs root there is no separate logs folder to remove, so the loop moves on.
        val logsDir = logsPath?.resolve(dir.name) ?: continue
        logger.info(decryptString(-1907173593, -1907179768, key) + version + decryptString(-1907173596, -1907181618, key) + logsDir)
        removeFolder(logsDir)
      }
      else {
        logger.info(decryptString(-1907173595, 1907165859, key) + version + decryptString(-1907173590, 1907185731, key) + dir)
        // Only kept folders contribute versions to the returned set.
        usedProcesses.add(version)
      }
    }

    return usedProcesses
  }

  private fun removeOldConfigFolders(configPath: Path, usedVersions: Set<Version>) {
    val key = 59381530551930L
    val configsFolders = productNames.flatMap {
      listDirectoryEntriesSafe(configPath, it + decryptString(-687276774, 687296811, key)) ?: emptyList()
    }

    logger.info(decryptString(-687276775, -687306528, key) + configsFolders.size + decryptString(-687276776, 687281214, key))

    // Folders whose product or version cannot be determined drop out here and are never removed.
    val majorFoldersInfo = configsFolders.mapNotNull { dir ->
      val productName = productNames.firstOrNull { dir.name.startsWith(it) }
      if (productName == null) {
        logger.error(decryptString(-687276769, -687299382, key) + dir.name + decryptString(-687276770, 687292036, key) + productNames.joinToString())
        return@mapNotNull null
      }

      val version = Version.parseVersion(dir.name.removePrefix(productName)) ?: return@mapNotNull null
      return@mapNotNull dir to version
    }

    // Groups folders by major version so each major can keep its newest config.
    val majorFoldersInfoByVersion = majorFoldersInfo.groupBy { it.second.major }

    // More than 2 releases ago are irrelevant
    val relevantProcessMajors = majorFoldersInfoByVersion.keys.asSequence().filter { it > 0 }.sortedDescending().take(2).toSet()
    logger.info(decryptString(-687276771, 687290754, key) + relevantProcessMajors + decryptString(-687276772, 687279634, key))

    for ((folderMajor, dirInfos) in majorFoldersInfoByVersion) {
      // In a relevant major, the newest config is removed from the candidates; in any other major,
      // every folder is a candidate.
      val dirs = if (relevantProcessMajors.contains(folderMajor)) {
        // the latest config of a relevant major is always kept
        filterOutLatestConfig(dirInfos)
      }
      else {
        dirInfos
      }

      // A candidate is deleted only when all its entries are older than 14 days and its version is
      // not in use.
      for ((dir, version) in dirs) {
        if (!configFolderIsTooOld(dir)) {
          logger.info(decryptString(-687276793, 687279869, key) + version + decryptString(-687276794, 687300050, key) + dir)
        }
        else if (usedVersions.contains<Version>(version)) {
          logger.info(decryptString(-687276797, 687306573, key) + version + decryptString(-687276798, 687307894, key) + dir)
        }
        else {
          logger.info(decryptString(-687276799, 687290746, key) + version + decryptString(-687276800, 687283420, key) + dir)
          removeFolder(dir)
        }
      }
    }
  }


  private fun removeFolder(folder: Path) {
    // A missing folder is a silent no-op.
    if (Files.notExists(folder)) return

    try {
      // move aside first, then delete the moved copy
      val renamed = FileUtil.createTempDirectory(folder.toFile().parentFile, folder.name, "", false).toPath()
      // After the move the original path is gone, even if deleting the moved contents later fails
      // partway.
      Files.move(folder, renamed, StandardCopyOption.REPLACE_EXISTING)
      FileUtil.delete(renamed)
    }
    catch (e: Exception) {
      // Failures are logged with the original path and not rethrown.
      logger.error(decryptString(469543073, 469541889, 92209122313240L) + folder, e)
    }
  }

  private fun filterOutLatestConfig(configDirs: List<Pair<Path, Version>>): List<Pair<Path, Version>> {
    val key = 36828240879201L
    // Sorted newest version first; an empty input yields an empty result and no log line.
    val configDirsSorted = configDirs.sortedByDescending { it.second }
    configDirsSorted.getOrNull(0)?.let {
      logger.info(decryptString(-1103690468, 1103689446, key) + it.second + decryptString(-1103690465, -1103660423, key) +
                  it.second.major + decryptString(-1103690480, 1103664098, key) + it.first)
    }
    // Returns every folder except the newest one.
    return configDirsSorted.drop(1)
  }

  /**
   * A system folder is too old when both it and its logs folder have no entries modified during the last 14 days.
   */
  private fun systemFolderIsTooOld(dir: Path, logsPath: Path?): Boolean {
    val daysBeforeNow = Instant.now().minus(14, ChronoUnit.DAYS)

    val systemEntries = listDirectoryEntriesAndSelf(dir)
    // Without a logs root, the folder's own subfolder stands in as its logs folder.
    val loggedDir = logsPath?.resolve(dir.name) ?: run {
      dir.resolve(decryptString(263605741, -263589272, 25860261697181L))
    }

    val logsEntries = listDirectoryEntriesAndSelf(loggedDir)

    // An empty listing, caused by a missing or unreadable folder, counts as old; the listing
    // includes the folder itself, so its own timestamp counts too.
    return (systemEntries.isEmpty() || systemEntries.all { isTooOld(it.second, daysBeforeNow) }) &&
           (logsEntries.isEmpty() || logsEntries.all { isTooOld(it.second, daysBeforeNow) })
  }

  private fun logsFolderCleanup(logsPathInsideCurrentVersion: Path) {
    val key = 784810327776L
    logger.info(decryptString(-1168693869, 1168674331, key) + logsPathInsideCurrentVersion)
    // Pruning happens only when the current logs folder name matches the pattern.
    val matcher = Pattern.compile(decryptString(-1168693870, -1168690486, key)).matcher(logsPathInsideCurrentVersion.fileName.toString())
    if (!matcher.matches()) return

    // The parent holds the sibling per-version logs folders, including the current one, which
    // follows the same rule.
    val logsFolderToFilter = logsPathInsideCurrentVersion.parent
    logger.info(decryptString(-1168693867, -1168681413, key) + logsFolderToFilter)

    // Cutoff is cleanupPeriod days before now.
    val close = Instant.now().minus(cleanupPeriod, ChronoUnit.DAYS)
    // A path without a parent throws here, which the catch in cleanupCodeWithMeCaches logs.
    val logsFolders = listDirectoryEntriesSafe(logsFolderToFilter!!) ?: return
    for (logFolder in logsFolders) {
      // A logs folder is removed when it and all its direct entries are older than the cutoff, or
      // when it cannot be listed.
      val logsToRemove = listDirectoryEntriesAndSelf(logFolder).let { entries ->
        entries.isEmpty() || entries.all { isTooOld(it.second, close) }
      }
      if (logsToRemove) {
        logger.info(decryptString(-1168693868, -1168702851, key) + cleanupPeriod + decryptString(-1168693865, 1168676480, key) + logFolder)
        removeFolder(logFolder)
      }
    }
  }

  private fun configFolderIsTooOld(configDir: Path): Boolean {
    val daysBeforeNow = Instant.now().minus(14, ChronoUnit.DAYS)

    val subdirs = listDirectoryEntriesAndSelf(configDir)

    // A missing or unreadable folder gives an empty list and counts as old.
    if (subdirs.isEmpty()) return true

    return subdirs.all { isTooOld(it.second, daysBeforeNow) }
  }

  /**
   * Strictly earlier than the cutoff; a timestamp exactly at the cutoff is not too old.
   */
  private fun isTooOld(file: BasicFileAttributes, daysBeforeNow: Instant) = file.lastModifiedTime().toInstant() < daysBeforeNow

  /**
   * Use for filesystem lookups. Collect basicAttributes to omit one syscall for stat
   */
  private fun listDirectoryEntriesAndSelf(path: Path): List<Pair<Path, BasicFileAttributes>> {
    val res = mutableListOf<Pair<Path, BasicFileAttributes>>()
    try {
      // Depth 1 reports the path itself and its direct children; the predicate only records each
      // pair, and count() forces the stream to walk while use closes it.
      Files.find(path, 1, { p, attrs ->
        res.add(p to attrs)
        true
      }).use { it.count() }
    }
    catch (ex: Exception) {
      // A missing path or an I/O error only warns; whatever was gathered so far is returned,
      // possibly nothing.
      logger.warn(decryptString(-1840067408, 1840082342, 117371026200518L) + path, ex)
    }
    return res
  }

  private fun listDirectoryEntriesSafe(path: Path, glob: String = "*"): List<Path>? {
    // Null signals a missing or unreadable directory, unlike an empty list; most callers treat it
    // as empty, while logsFolderCleanup stops.
    if (!Files.exists(path)) return null
    return try {
      path.listDirectoryEntries(glob)
    }
    catch (ex: Exception) {
      logger.warn(decryptString(640233176, 640226371, 23957967812049L) + path, ex)
      null
    }
  }

  /**
   * Whether the path is a symbolic link according to the file system attributes.
   */
  private val Path.seemsLikeLink: Boolean
    get() {
      // Unavailable attributes count as not a link.
      val attr = FileSystemUtil.getAttributes(toFile()) ?: return false
      return attr.isSymLink
    }

  private fun unpackStrings(): Array<String> {
    // Slots of packedStrings follow the order in which chunks are appended, the first group before
    // the second.
    val strings = ArrayList<String>(78)
    unpackChunks("", 20, 67, strings)
    unpackChunks("", 16, 27, strings)
    return strings.toTypedArray()
  }

  // each chunk is prefixed by a char holding the length of the next chunk
  private fun unpackChunks(packed: String, firstLength: Int, chunkKey: Int, into: MutableList<String>) {
    // Each char is XORed with chunkKey XOR a mask value chosen by position modulo 7.
    val mask = intArrayOf(72, 21, 101, 56, 81, 58, 9)
    var start = 0
    var length = firstLength
    while (true) {
      // The first chunk has firstLength chars; every later chunk is preceded by one char whose
      // code is that chunk's length.
      val chars = packed.substring(start, start + length).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (chunkKey xor mask[i % 7])).toChar()
      }
      into.add(String(chars).intern())
      start += length
      // Stops once the read position reaches the end of the packed text.
      if (start >= packed.length) break
      length = packed[start].code
      start++
    }
  }

  private fun decryptString(index: Int, seed: Int, key: Long): String {
    val intKey = key.toInt()
    // The slot uses only the low 32 bits of key, mixed with the index and a constant, then masked
    // to 16 bits.
    val slot = (index xor intKey xor 0x1b49) and 0xffff
    // Each slot is decoded once; later calls return the cached instance.
    decryptedStrings[slot]?.let { return it }

    val chars = packedStrings[slot].toCharArray()
    // The low byte of the first char selects a shift from SUBSTITUTION that is subtracted from
    // both running keys.
    val shift = SUBSTITUTION[chars[0].code and 0xff]
    val mixed = seed xor intKey
    // Even positions start from the low byte of seed XOR intKey, and odd positions from the next
    // byte. A negative difference wraps into 0..255, so a byte of 10 with a shift of 30 gives 236.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256

    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // After each char the key is rotated right by 3 within 8 bits and XORed with the char just
        // produced, so 1 becomes 32 before the XOR.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }

    val result = String(chars).intern()
    decryptedStrings[slot] = result
    return result
  }
}
