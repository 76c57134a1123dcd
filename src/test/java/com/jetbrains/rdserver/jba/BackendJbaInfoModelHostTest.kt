package com.jetbrains.rdserver.jba

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.gdpr.Version
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.ui.JBAccountInfoService.AgreementAcceptanceResult
import com.intellij.ui.JBAccountInfoService.JBAData
import com.intellij.ui.JBAccountInfoService.LicenseKind
import com.intellij.ui.JBAccountInfoService.LicenseListResult
import com.intellij.ui.JBAccountInfoService.LoginMode
import com.intellij.ui.JBAccountInfoService.LoginResult
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaAuthData
import com.jetbrains.rd.ide.model.JbaLicenseModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class BackendJbaInfoModelHostTest {
  private val protocol = Protocol("client")
  private val session = ClientAppSessionImpl(ClientId("client-1"), ApplicationManager.getApplication()).also {
    it.registerServiceInstance(IProtocol::class.java, protocol)
  }
  private val model = protocol.jbaInfoModel

  @Test
  fun `account requests of the host are answered by the client`() = runBlocking {
    val host = BackendJbaInfoModelHost.getInstance(session)
    assertSame(host, BackendJbaInfoModelHost.getInstance(session))

    model.performLogin.set { _, params ->
      assertEquals(LoginModeModel.Browser, params.loginMode)
      LoginResultModel(JbaUserModel("ann", "ann@example.invalid", "Ann", null), null)
    }
    assertEquals(LoginResult.LoginSuccessful(JBAData("ann", "ann@example.invalid", "Ann", null)),
                 host.performLogin(LoginMode.BROWSER, null))

    model.getAvailableLicenses.set { _, params ->
      LicenseListResultModel(listOf(JbaLicenseModel(params.productCode, "Product", "TRIAL", "INDIVIDUAL", "NONE", "L-1", null)), null)
    }
    val licenses = host.getAvailableLicenses("PX") as LicenseListResult.LicenseList
    assertEquals(listOf("PX" to LicenseKind.TRIAL), licenses.licenses().map { it.productCode() to it.licenseKind() })

    model.recordAgreementAcceptance.set { _, params ->
      AgreementAcceptanceResultModel(if (params.acceptedVersion == "2.1") null else "wrong version ${params.acceptedVersion}")
    }
    assertEquals(AgreementAcceptanceResult.Success(), host.recordAgreementAcceptance("PX", "terms", Version(2, 1)))
  }

  @Test
  fun `failures of the client come back as failed results`() = runBlocking {
    val host = BackendJbaInfoModelHost.getInstance(session)
    model.performLogin.set { _, _ -> LoginResultModel(null, "cancelled") }
    model.issueTrialLicense.set { _, _ -> LicenseListResultModel(null, "no trial") }
    model.getAvailableLicenses.set { _, _ ->
      LicenseListResultModel(listOf(JbaLicenseModel("PX", "Product", "GOLD", "INDIVIDUAL", "NONE", "L-2", null)), null)
    }

    assertEquals(LoginResult.LoginFailed("cancelled"), host.performLogin(LoginMode.AUTO, "provider"))
    assertEquals(LicenseListResult.LoadFailure("no trial"), host.issueTrialLicense("PX", emptyList()))
    assertEquals(LicenseListResult.LoadFailure("Unknown license kind GOLD"), host.getAvailableLicenses("PX"))
  }

  @Test
  fun `the signed-in user follows the client's account data`() {
    val host = BackendJbaInfoModelHost.getInstance(session)
    assertNull(host.userData.value)

    model.jbaAuthData.value = JbaAuthData(JbaUserModel("bob", "bob@example.invalid", null, null), "token-1")
    assertEquals("bob", host.userData.value?.userName())
    assertEquals("token-1", host.idToken.value)
  }
}
