/*
 * Stand-in for the host IDE platform: protocol model, the account of the user of the client, as the host asks
 * the client for it (sign-in, licences, trials, agreements).
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

class JbaInfoModel {
  val jbaAuthData: Property<JbaAuthData?> = Property(null)
  val getServiceConfiguration: RdCall<Unit, JbaServiceConfigurationModel> = RdCall()
  val performLogin: RdCall<LoginParams, LoginResultModel> = RdCall()
  val getAvailableLicenses: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall()
  val issueTrialLicense: RdCall<IssueTrialLicenseParams, LicenseListResultModel> = RdCall()
  val issueTrialLicenseDryRun: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall()
  val recordAgreementAcceptance: RdCall<RecordAgreementAcceptanceParams, AgreementAcceptanceResultModel> = RdCall()
}

val IProtocol.jbaInfoModel: JbaInfoModel
  get() = getOrCreateExtension(JbaInfoModel::class) { JbaInfoModel() }

class JbaUserModel(val userName: String, val accountLogin: String, val fullName: String?, val avatarUrl: String?)

class JbaAuthData(val jbaUser: JbaUserModel?, val idToken: String?)

enum class LoginModeModel { Auto, Browser, Token }

class LoginParams(val loginMode: LoginModeModel, val authProviderId: String?)

class LoginResultModel(val user: JbaUserModel?, val errorMessage: String?)

class GetLicensesParams(val productCode: String)

class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String)

class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)

class JbaLicenseModel(
  val productCode: String,
  val productName: String,
  val licenseKind: String,
  val licenseeType: String,
  val licensePack: String,
  val licenseId: String,
  val expirationMillis: Long?,
)

class LicenseListResultModel(val licenses: List<JbaLicenseModel>?, val errorMessage: String?)

class JbaOAuthProviderModel(val providerId: String, val apiUrl: String, val iconUrl: String, val oauthProvider: String)

class JbaServiceConfigurationModel(
  val accountUrl: String,
  val userManagementUrl: String,
  val cloudUrl: String,
  val providers: List<JbaOAuthProviderModel>,
)

class AgreementAcceptanceResultModel(val errorMessage: String?)
