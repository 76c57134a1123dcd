package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService.AgreementAcceptanceResult
import com.intellij.ui.JBAccountInfoService.JBAData
import com.intellij.ui.JBAccountInfoService.JbaLicense
import com.intellij.ui.JBAccountInfoService.JbaOAuthProvider
import com.intellij.ui.JBAccountInfoService.JbaServiceConfiguration
import com.intellij.ui.JBAccountInfoService.LicenseKind
import com.intellij.ui.JBAccountInfoService.LicenseListResult
import com.intellij.ui.JBAccountInfoService.LicensePack
import com.intellij.ui.JBAccountInfoService.LicenseeType
import com.intellij.ui.JBAccountInfoService.LoginMode
import com.intellij.ui.JBAccountInfoService.LoginResult
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaLicenseModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel
import java.time.Instant

fun JbaUserModel.fromModel(): JBAData = JBAData(userName, accountLogin, fullName, avatarUrl)

fun LoginMode.toModel(): LoginModeModel = when (this) {
  LoginMode.AUTO -> LoginModeModel.Auto
  LoginMode.BROWSER -> LoginModeModel.Browser
  LoginMode.TOKEN -> LoginModeModel.Token
}

fun LoginResultModel.fromModel(): LoginResult =
  user?.let { LoginResult.LoginSuccessful(it.fromModel()) } ?: LoginResult.LoginFailed(errorMessage ?: "Sign-in failed")

fun LicenseListResultModel.fromModel(): LicenseListResult {
  val unknownKind = licenses?.map { it.licenseKind }?.firstOrNull { kind -> LicenseKind.entries.none { it.name == kind } }
  return when {
    unknownKind != null -> LicenseListResult.LoadFailure("Unknown license kind $unknownKind")
    licenses != null -> LicenseListResult.LicenseList(licenses.map { it.fromModel() })
    else -> LicenseListResult.LoadFailure(errorMessage ?: "Licenses could not be loaded")
  }
}

fun JbaLicenseModel.fromModel(): JbaLicense = JbaLicense(
  productCode,
  productName,
  LicenseKind.valueOf(licenseKind),
  enumValueOrDefault(licenseeType, LicenseeType.UNKNOWN),
  enumValueOrDefault(licensePack, LicensePack.NONE),
  licenseId,
  expirationMillis?.let { Instant.ofEpochMilli(it) },
)

fun JbaServiceConfigurationModel.fromModel(): JbaServiceConfiguration = JbaServiceConfiguration(
  accountUrl,
  userManagementUrl,
  cloudUrl,
  providers.map { JbaOAuthProvider(it.providerId, it.apiUrl, it.iconUrl, it.oauthProvider) },
)

fun AgreementAcceptanceResultModel.fromModel(): AgreementAcceptanceResult =
  errorMessage?.let { AgreementAcceptanceResult.Failure(it) } ?: AgreementAcceptanceResult.Success()

private inline fun <reified E : Enum<E>> enumValueOrDefault(name: String, default: E): E =
  enumValues<E>().firstOrNull { it.name == name } ?: default
