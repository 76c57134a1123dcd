/*
 * Exposes JetBrains Account data and actions to backend code for one client session by forwarding
 * them over that session's rd protocol model. Two read-only views follow the model's auth data,
 * giving the user data and the ID token. Each suspend method builds a params object, awaits the
 * matching model call and converts the reply into the JBAccountInfoService type it returns.
 * Nothing is cached; every use looks the model up from the session again.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.ui.JBAccountInfoService.AgreementAcceptanceResult
import com.intellij.ui.JBAccountInfoService.JBAData
import com.intellij.ui.JBAccountInfoService.JbaServiceConfiguration
import com.intellij.ui.JBAccountInfoService.LicenseListResult
import com.intellij.ui.JBAccountInfoService.LoginMode
import com.intellij.ui.JBAccountInfoService.LoginResult
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.core.protocol

class BackendJbaInfoModelHost(private val session: ClientAppSession) {
  companion object {
    /**
     * Resolved as a service of the given session, so each client session has its own host bound to
     * its own protocol.
     */
    fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost = session.service()
  }

  /**
   * Both views map the same jbaAuthData property and update when it changes; null auth data yields
   * null here and for the token.
   */
  val userData: IPropertyView<JBAData?> = getJbaInfoModel().jbaAuthData.map { jbaAuthData ->
    jbaAuthData?.jbaUser?.fromModel()
  }

  val idToken: IPropertyView<String?> = getJbaInfoModel().jbaAuthData.map { jbaAuthData ->
    jbaAuthData?.idToken
  }

  private fun getJbaInfoModel() = session.protocol.jbaInfoModel

  suspend fun getServiceConfiguration(): JbaServiceConfiguration {
    // startSuspending suspends the coroutine until the other side of the protocol answers the
    // call.
    val result = getJbaInfoModel().getServiceConfiguration.startSuspending(Unit)
    return result.fromModel()
  }

  suspend fun performLogin(loginMode: LoginMode, authProviderId: String?): LoginResult {
    val authParams = LoginParams(loginMode.toModel(), authProviderId)
    val result = getJbaInfoModel().performLogin.startSuspending(authParams)
    return result.fromModel()
  }

  suspend fun getAvailableLicenses(productCode: String): LicenseListResult {
    val params = GetLicensesParams(productCode)
    val result = getJbaInfoModel().getAvailableLicenses.startSuspending(params)
    return result.fromModel()
  }

  suspend fun issueTrialLicense(productCode: String, consentOptions: List<String>): LicenseListResult {
    // The consent list goes first here, reversing this method's own parameter order.
    val params = IssueTrialLicenseParams(consentOptions, productCode)
    val result = getJbaInfoModel().issueTrialLicense.startSuspending(params)
    return result.fromModel()
  }

  suspend fun dryRunIssueTrialLicense(productCode: String): LicenseListResult {
    // Reuses GetLicensesParams, so the dry run sends only the product code and no consent options.
    val params = GetLicensesParams(productCode)
    val result = getJbaInfoModel().issueTrialLicenseDryRun.startSuspending(params)
    return result.fromModel()
  }

  suspend fun recordAgreementAcceptance(productCode: String, documentName: String,
                                        acceptedVersion: Version): AgreementAcceptanceResult {
    // The version travels as its string form.
    val params = RecordAgreementAcceptanceParams(productCode, documentName, acceptedVersion.toString())
    val result = getJbaInfoModel().recordAgreementAcceptance.startSuspending(params)
    return result.fromModel()
  }
}
