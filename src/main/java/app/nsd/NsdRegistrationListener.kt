/*
 * Listens for the result of an NSD service registration and calls NsdHelper.handleFailure with
 * callbackTag when registration fails or completes under a different name.
 */
package app.nsd

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

/**
 * NSD 服务注册监听器：注册失败或注册后的服务名与请求的不一致时上报失败。
 */
class NsdRegistrationListener(
    val serviceName: String,
    val callbackTag: String
) : NsdManager.RegistrationListener {
    // 注册失败立即上报。
    override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        NsdHelper.handleFailure(callbackTag)
    }

    override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        // 取消注册失败什么都不做
    }

    // 注册成功校验服务名。
    override fun onServiceRegistered(info: NsdServiceInfo) {
        // Android NSD can rename a service to resolve a name conflict, so a changed name is
        // treated as a failure.
        val registeredName = info.serviceName
        if (serviceName != registeredName) {
            NsdHelper.handleFailure(callbackTag)
        }
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {
        // 取消注册成功什么都不做
    }
}
