// Stand-in for the generated protocol model of the client's account: the signed-in user and the account calls the host makes through the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class JbaUserModel(val id: String, val loginName: String, val email: String, val presentableName: String)

class JbaAuthDataModel(val jbaUser: JbaUserModel?, val idToken: String?)

class JbaOAuthProviderModel(val id: String, val name: String, val url: String, val icon: String?)

class JbaServiceConfigurationModel(val id: String, val name: String, val description: String, val providers: List<JbaOAuthProviderModel>)

enum class LoginModeModel { AUTH, OAUTH, TOKEN }

class LoginParams(val loginMode: LoginModeModel, val authProviderId: String?)

class GetLicensesParams(val productCode: String)

class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String)

class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)


class JbaLicenseModel(val licenseId: String, val licensedTo: String?, val kind: String, val licenseeType: String, val pack: String,
                      val jbaLogin: String?, val expiresOnMillis: Long?)

class LicenseListResultModel(val licenses: List<JbaLicenseModel>?, val errorMessage: String?)

class LoginResultModel(val user: JbaUserModel?, val errorMessage: String?)

class AgreementAcceptanceResultModel(val errorMessage: String?)

class JbaInfoModel {
  val jbaAuthData: IProperty<JbaAuthDataModel?> = Property(null)
  val getServiceConfiguration: RdCall<Unit, JbaServiceConfigurationModel> = RdCall()
  val performLogin: RdCall<LoginParams, LoginResultModel> = RdCall()
  val getAvailableLicenses: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall()
  val issueTrialLicense: RdCall<IssueTrialLicenseParams, LicenseListResultModel> = RdCall()
  val issueTrialLicenseDryRun: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall()
  val recordAgreementAcceptance: RdCall<RecordAgreementAcceptanceParams, AgreementAcceptanceResultModel> = RdCall()
}

val IProtocol.jbaInfoModel: JbaInfoModel get() = getOrCreateExtension(JbaInfoModel::class) { JbaInfoModel() }
