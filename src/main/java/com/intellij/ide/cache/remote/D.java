package com.intellij.ide.cache.remote;

import com.intellij.ide.h.U;
import com.intellij.ide.h.h.t;
import com.intellij.ide.license.Participant;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Future;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;

// The licence session of a host product that no plugin licenses: the session of t for a product known by its
// release date and licence code. The key comes in three parts, as ProjectSession takes it.
public class D extends t {
  private final Date releaseDate;
  private final String licenseCode;

  public D(U context,
           Date releaseDate,
           int releaseVersion,
           int keyHigh,
           String buildNumber,
           String licenseCode,
           byte keyMiddle,
           Collection<Participant> participants,
           int keyLow,
           String serverUrl,
           @NotNull Future<? extends Project> projectFuture,
           BiConsumer<? super Project, Boolean> onLicenseLost,
           BiConsumer<? super Project, ? super LicensingFacade> onLicensingFacade,
           @NotNull File configDir) {
    super((long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40, context, releaseVersion,
          buildNumber, participants, serverUrl, projectFuture, onLicenseLost, onLicensingFacade, configDir);
    this.releaseDate = releaseDate;
    this.licenseCode = licenseCode;
  }
}
