// Stand-in for the rd platform's conversions between account data and the account protocol model.
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaLicenseModel
import com.jetbrains.rd.ide.model.JbaOAuthProviderModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel
import java.time.Instant

fun JbaUserModel.fromModel(): JBAccountInfoService.JBAData = JBAccountInfoService.JBAData(id, loginName, email, presentableName)

fun JBAccountInfoService.LoginMode.toModel(): LoginModeModel = when (this) {
  JBAccountInfoService.LoginMode.AUTO -> LoginModeModel.AUTH
  JBAccountInfoService.LoginMode.BROWSER -> LoginModeModel.OAUTH
  JBAccountInfoService.LoginMode.TOKEN -> LoginModeModel.TOKEN
}

fun JbaServiceConfigurationModel.fromModel(): JBAccountInfoService.JbaServiceConfiguration =
  JBAccountInfoService.JbaServiceConfiguration(id, name, description, providers.map(JbaOAuthProviderModel::fromModel))

private fun JbaOAuthProviderModel.fromModel(): JBAccountInfoService.JbaOAuthProvider = JBAccountInfoService.JbaOAuthProvider(id, name, url, icon)

fun LoginResultModel.fromModel(): JBAccountInfoService.LoginResult =
  user?.let { JBAccountInfoService.LoginResult.LoginSuccessful(it.fromModel()) }
  ?: JBAccountInfoService.LoginResult.LoginFailed(errorMessage ?: "Login failed")

fun LicenseListResultModel.fromModel(): JBAccountInfoService.LicenseListResult =
  licenses?.let { list -> JBAccountInfoService.LicenseListResult.LicenseList(list.map(JbaLicenseModel::fromModel)) }
  ?: JBAccountInfoService.LicenseListResult.LoadFailed(errorMessage ?: "Licenses could not be loaded")

private fun JbaLicenseModel.fromModel(): JBAccountInfoService.JbaLicense = JBAccountInfoService.JbaLicense(
  licenseId, licensedTo, JBAccountInfoService.LicenseKind.valueOf(kind), JBAccountInfoService.LicenseeType.valueOf(licenseeType),
  JBAccountInfoService.LicensePack.valueOf(pack), jbaLogin, expiresOnMillis?.let(Instant::ofEpochMilli))

fun AgreementAcceptanceResultModel.fromModel(): JBAccountInfoService.AgreementAcceptanceResult =
  errorMessage?.let { JBAccountInfoService.AgreementAcceptanceResult.Failure(it) } ?: JBAccountInfoService.AgreementAcceptanceResult.Success()
