// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicSessionClient: the web view side of a session.
// Pages are loaded by the web view itself here, so it holds nothing.
package com.tencent.sonic.sdk;

public abstract class SonicSessionClient {
}
