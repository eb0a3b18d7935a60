package login

import android.net.Uri
import android.text.TextUtils
import authorization.AuthorizationRequest
import jp.co.weltalin.yconnect.YJLoginManager
import jp.co.weltalin.yconnect.core.http.HttpParameters
import jp.co.weltalin.yconnect.data.util.PKCEUtil
import jp.co.weltalin.yconnect.core.http.LoginServerConfig
import jp.co.weltalin.yconnect.data.util.NonceGenerator
import jp.co.weltalin.yconnect.sso.AmrValues
import jp.co.weltalin.yconnect.sso.PassportFlowType
import jp.co.weltalin.yconnect.sso.ResponseMode
import jp.co.weltalin.yconnect.sso.SSOLoginTypeDetail

object AuthorizationUrlBuilder {

  /**
   * /yconnect/v2/authorization のパラメータを組み立てる。
   *
   * @param prompt prompt
   * @param loginTypeDetail login_type_detail
   * @param serviceUrl service_url
   * @param idTokenHint id_token_hint
   * @param amrValues amr_values
   * @param responseMode response_mode
   * @param passportFlowType passport_flow_type
   * @return ログイン用パラメータ
   */
  @JvmStatic
  fun buildParameters(
      prompt: String,
      loginTypeDetail: SSOLoginTypeDetail,
      serviceUrl: String? = null,
      idTokenHint: String? = null,
      amrValues: AmrValues? = null,
      responseMode: ResponseMode? = null,
      passportFlowType: PassportFlowType? = null
  ): HttpParameters {
    // Each call runs buildUri again, so state and nonce are new every time. Query names form a
    // set, so a repeated name keeps only its first, decoded value.
    return buildUri(prompt, loginTypeDetail, serviceUrl,
        idTokenHint, amrValues, responseMode, passportFlowType).run {
      HttpParameters().apply {
        queryParameterNames.forEach {
          put(it, getQueryParameter(it))
        }
      }
    }
  }

  /**
   * /yconnect/v2/authorization の URI を組み立てる。[buildParameters] の生成に利用している。
   *
   * @param prompt prompt
   * @param loginTypeDetail login_type_detail
   * @param serviceUrl service_url
   * @param idTokenHint id_token_hint
   * @param amrValues amr_values
   * @param responseMode response_mode
   * @param passportFlowType passport_flow_type
   * @return Uri 組み立て済み uri
   */
  @JvmStatic
  @JvmOverloads
  fun buildUri(
      prompt: String,
      loginTypeDetail: SSOLoginTypeDetail,
      serviceUrl: String? = null,
      idTokenHint: String? = null,
      amrValues: AmrValues? = null,
      responseMode: ResponseMode? = null,
      passportFlowType: PassportFlowType? = null
  ): Uri {
    // All values read through l(), n(), v(), t() and k() come from the single YJLoginManager
    // instance.
    YJLoginManager.getInstance().run {
      /*
ログイン時に渡す情報を組み立て
 */
      AuthorizationRequest(LoginServerConfig.url("yconnect/v2/authorization"), getClientId()).run {
        setRedirectUri(getCustomUriScheme())
        // Asks for an authorization code and an ID token together, as in the OpenID Connect hybrid
        // flow.
        setResponseType("code id_token")
        setParameter("display", "inapp")
        setParameter("prompt", prompt)
        setParameter("login_type", "suggest")
        if (serviceUrl != null) {
          setParameter("service_url", serviceUrl)
        }

        /*
snonce が未設定の場合は生成して設定
 */
        if (TextUtils.isEmpty(getSnonce())) {
          setSnonce(NonceGenerator.generate())
        }
        // v() is read again after the possible n0 call, so a newly generated value is the one
        // sent.
        setParameter("snonce", getSnonce())
        // Reset to an empty string first. codingKey replaces it only when both the key and its
        // hash are non-empty, so a failed key step never keeps an earlier value.
        setCodeVerifier("")

        /*
PKCE のキーが生成できた場合のみ、
パラメーター[code_challenge]と[code_challenge_method]を追加します。
 */
        PKCEUtil.Companion.run {
          val codingKey = generateCodeVerifier()
          if (!TextUtils.isEmpty(codingKey)) {
            val hashedKey = codeChallenge(codingKey)
            if (!TextUtils.isEmpty(hashedKey)) {
              setCodeVerifier(codingKey)
              setParameter("code_challenge", hashedKey)
              setParameter("code_challenge_method", "S256")
            }
          }
        }

        /*
SDKバージョンは末尾にaを付けたものを送信する
 */
        setParameter("sdk", YJLoginManager.getVersion() + 'a')

        setParameter("login_type_detail", loginTypeDetail.value)
        setParameter("scope", getScope())

        if (isCarrierLogin()) {
          setParameter("c_auth", "1")
        }

        /*
オプション
 */
        if (idTokenHint != null) {
          setParameter("id_token_hint", idTokenHint)
        }

        /*
オプション
 */
        if (amrValues != null) {
          setParameter("amr_values", amrValues.value)
        }

        /*
オプション
 */
        if (responseMode != null) {
          setParameter("response_mode", responseMode.value)
        }

        /*
オプション
 */
        if (passportFlowType != null) {
          setParameter("passport_flow_type", passportFlowType.value)
        }

        /*
state と nonce を生成してリクエストに設定し、保存する
 */
        run {
          // A new state and nonce are made on each call; both are sent and passed to
          // YJLoginManager.
          val state = NonceGenerator.generate()
          val nonce = NonceGenerator.generate()
          setState(state)
          setParameter("nonce", nonce)

          YJLoginManager.getInstance().setState(state)
          YJLoginManager.getInstance().setNonce(nonce)
        }
        // run is inline, so this returns from buildUri itself.
        return generateAuthorizationUri()
      }
    }
  }
}
