package co.garrebex.fluttv

import android.content.Context
import co.garrebex.fluttv.community.ConnectSdkImp

/**
 * Builds the app's ConnectSDK. A blank cast service id leaves the Cast application id unchanged.
 */
object ConnectSDKProvider {
    fun provideConnectSDK(context: Context, appCastServiceID: String?): ConnectSDK =
        ConnectSdkImp(context, appCastServiceID)
}
