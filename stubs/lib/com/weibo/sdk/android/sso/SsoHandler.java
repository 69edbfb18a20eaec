// Local replacement for the Weibo SDK's com.weibo.sdk.android.sso.SsoHandler (not served by any registry): empty, only the type is used.
package com.weibo.sdk.android.sso;

public class SsoHandler {
}
